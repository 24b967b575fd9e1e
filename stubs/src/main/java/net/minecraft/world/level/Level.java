// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import java.util.*;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private long gameTime;
    public record PlayedSound(SoundEvent sound, double x, double y, double z, float volume, float pitch) { }
    public Level(boolean clientSide) { this.clientSide = clientSide; }
    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /**
     * Only each entity's position is tested against the box here, while Minecraft tests whether
     * the entity's bounding box intersects it.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities().filter(type::isInstance).map(type::cast)
                .filter(entity -> box.contains(entity.getX(), entity.getY(), entity.getZ())).toList();
    }

    public List<Player> players() { return entities().filter(Player.class::isInstance).map(Player.class::cast).toList(); }

    /**
     * The sound is only recorded here, and the player and source are ignored, while Minecraft
     * plays it for nearby players.
     */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, x, y, z, volume, pitch));
    }

    public void tick() {
        gameTime++;
        entities().toList().forEach(Entity::tick);
    }

    private Stream<Entity> entities() {
        entities.values().removeIf(Entity::isRemoved);
        return entities.values().stream();
    }
}
