// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> TYPES = new HashMap<>();
    public static final EntityType<Cat> CAT = register("minecraft:cat", Cat::new);
    public static final EntityType<Mob> CREEPER = register("minecraft:creeper", Mob::new);
    public static final EntityType<Mob> PHANTOM = register("minecraft:phantom", Mob::new);
    public static final EntityType<Player> PLAYER = register("minecraft:player", null);

    static {
        // The tamable Raycat of the Alex's Caves mod, for the visual test that names it.
        register("alexscaves:raycat", TamableAnimal::new);
    }

    private final ResourceLocation key;
    @Nullable private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(ResourceLocation key, @Nullable BiFunction<EntityType<T>, Level, T> factory) {
        this.key = key;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, @Nullable BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(ResourceLocation.parse(id), factory);
        TYPES.put(id, type);
        return type;
    }

    /**
     * Needs the full id as registered: "cat" finds nothing here, though the game reads it as
     * minecraft:cat.
     */
    public static Optional<EntityType<?>> byString(String id) { return Optional.ofNullable(TYPES.get(id)); }
    public static ResourceLocation getKey(EntityType<?> type) { return type.key; }

    /** Null for a type that the game does not create this way, such as the player. */
    @Nullable public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
}
