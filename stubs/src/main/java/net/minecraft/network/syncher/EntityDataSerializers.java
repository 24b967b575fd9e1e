// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.syncher;

/** The stand-in syncs nothing over a network, so a serializer is only the value's type. */
public final class EntityDataSerializers {
    public static final Class<String> STRING = String.class;
    public static final Class<Integer> INT = Integer.class;
    public static final Class<Boolean> BOOLEAN = Boolean.class;
    private EntityDataSerializers() { }
}
