// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.event;

import java.util.*;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerSkin.Model, PlayerRenderer> skins = new EnumMap<>(PlayerSkin.Model.class);
        private final EntityModelSet entityModels = new EntityModelSet();

        public AddLayers() {
            // Each skin model gets a new PlayerRenderer and the model set is empty, not the
            // renderers and models the game builds.
            for (PlayerSkin.Model model : PlayerSkin.Model.values()) { skins.put(model, new PlayerRenderer()); }
        }

        public Set<PlayerSkin.Model> getSkins() { return skins.keySet(); }
        public PlayerRenderer getSkin(PlayerSkin.Model model) { return skins.get(model); }
        public EntityModelSet getEntityModels() { return entityModels; }
    }
}
