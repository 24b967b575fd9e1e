// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.vertex;

import java.util.*;

import org.joml.Vector3f;

/** Keeps the vertices drawn into it, each with its colour. */
public class VertexConsumer {
    public final List<Vector3f> positions = new ArrayList<>();
    public final List<Integer> colors = new ArrayList<>();

    public void addVertex(Vector3f position, int color) {
        positions.add(position);
        colors.add(color);
    }
}
