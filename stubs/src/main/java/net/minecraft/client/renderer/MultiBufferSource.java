// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.*;

/** Keeps, for each render type, what was drawn with it. */
public class MultiBufferSource {
    public final Map<RenderType, VertexConsumer> drawn = new LinkedHashMap<>();
    public VertexConsumer getBuffer(RenderType renderType) { return drawn.computeIfAbsent(renderType, type -> new VertexConsumer()); }
}
