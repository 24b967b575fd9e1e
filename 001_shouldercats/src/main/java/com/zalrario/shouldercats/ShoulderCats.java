/*
 * Sets up the mod when the loader constructs it. Payload registration is added as a listener on
 * the mod event bus on every side, while the client setup for keys and the shoulder layer runs
 * only when the distribution is the client.
 */
package com.zalrario.shouldercats;

import com.zalrario.shouldercats.client.ShoulderCatsClient;
import com.zalrario.shouldercats.network.ShoulderCatsNetworking;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Registers the payloads and, on the client, the keys and the shoulder layer.
 */
@Mod(ShoulderCats.MODID)
public class ShoulderCats {
    public static final String MODID = "shouldercats";

    public ShoulderCats(IEventBus modEventBus, Dist dist) {
        modEventBus.addListener(ShoulderCatsNetworking::register);
        if (dist.isClient()) {
            ShoulderCatsClient.init(modEventBus);
        }
    }
}
