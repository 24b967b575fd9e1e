/*
 * Sets up the client side of shoulder cats. It registers two key bindings, adds ShoulderCatLayer
 * to each player renderer, and turns key presses into network requests on every client tick. init
 * attaches the registration listeners to the mod event bus and the tick listener to the game event
 * bus. The initialized flag makes any repeat call a no-op, so no listener is added twice.
 */
package com.zalrario.shouldercats.client;

import com.zalrario.shouldercats.network.ShoulderCatsNetworking;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public final class ShoulderCatsClient {
    /**
     * The default key is G. This constructor sets no conflict context or modifier.
     */
    private static final KeyMapping DROP_SHOULDER_ANIMALS_KEY = new KeyMapping(
            "key.shouldercats.drop_shoulder_animals",
            GLFW.GLFW_KEY_G,
            "key.categories.shouldercats.controls"
    );

    /**
     * The default key is B, limited to the in-game conflict context so it does not clash with keys
     * used in screens.
     */
    private static final KeyMapping PICKUP_SHOULDER_CAT_KEY = new KeyMapping(
            "key.shouldercats.pickup_shoulder_cat",
            KeyConflictContext.IN_GAME,
            KeyModifier.NONE,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            "key.categories.shouldercats.controls"
    );

    private static boolean initialized;

    private ShoulderCatsClient() {
    }

    public static void init(IEventBus modEventBus) {
        if (initialized) {
            return;
        }

        initialized = true;
        modEventBus.addListener(ShoulderCatsClient::registerKeyMappings);
        modEventBus.addListener(ShoulderCatsClient::addShoulderCatLayers);
        NeoForge.EVENT_BUS.addListener(ShoulderCatsClient::onClientTick);
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(DROP_SHOULDER_ANIMALS_KEY);
        event.register(PICKUP_SHOULDER_CAT_KEY);
    }

    /**
     * Each player skin model, wide and slim, has its own renderer, and each gets the layer.
     */
    private static void addShoulderCatLayers(EntityRenderersEvent.AddLayers event) {
        // Each skin model has its own renderer, so each one gets its own layer instance with its
        // own baked models.
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            renderer.addLayer(new ShoulderCatLayer(renderer, event.getEntityModels()));
        }
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a local player there is no world to act in, so no packets are sent.
        if (minecraft.player == null) {
            return;
        }

        // consumeClick returns true once per queued press, so the loop sends one request for each
        // press since the last tick.
        while (DROP_SHOULDER_ANIMALS_KEY.consumeClick()) {
            ShoulderCatsNetworking.sendDropShoulderAnimals();
        }

        while (PICKUP_SHOULDER_CAT_KEY.consumeClick()) {
            // The target is read per press. -1 means nothing was targeted, and no packet goes out.
            int entityId = getLookedAtEntityId(minecraft);
            if (entityId != -1) {
                ShoulderCatsNetworking.sendPickupShoulderCat(entityId);
            }
        }
    }

    /**
     * Only a crosshair on an entity gives an id. Block hits and misses yield -1. No check is made
     * here that the entity is a cat.
     */
    private static int getLookedAtEntityId(Minecraft minecraft) {
        return minecraft.hitResult instanceof EntityHitResult hitResult
                ? hitResult.getEntity().getId()
                : -1;
    }
}
