// Stand-in for Minecraft 1.21.1.
package net.minecraft.nbt;

import java.util.*;

/** Named values; a getter gives the type's empty value for a missing key or one of another type. */
public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public void putString(String key, String value) { tags.put(key, value); }
    public String getString(String key) { return get(key, String.class, ""); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public int getInt(String key) { return get(key, Integer.class, 0); }
    public void putByte(String key, byte value) { tags.put(key, value); }
    public byte getByte(String key) { return get(key, Byte.class, (byte) 0); }
    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    public boolean getBoolean(String key) { return get(key, Boolean.class, false); }
    public void putUUID(String key, UUID value) { tags.put(key, value); }
    /**
     * A missing key gives null here; the game's getUUID throws.
     */
    public UUID getUUID(String key) { return get(key, UUID.class, null); }

    /**
     * Types must match exactly here, unlike the game, whose numeric getters read any number type.
     */
    private <T> T get(String key, Class<T> type, T empty) {
        Object value = tags.get(key);
        return type.isInstance(value) ? type.cast(value) : empty;
    }
}
