// Stand-in for NeoForge 21.1 (not served here): the host that plays FML's part in loading the mods.
package net.neoforged.fml;

import java.lang.reflect.*;
import java.util.*;

import javax.annotation.Nullable;

import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.MixinAgent;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.*;

public final class ModLoader {
    /** A constructed mod with what it registered; the client events are posted on the client alone. */
    public record LoadedMod(String modId, Object mod, RegisterPayloadHandlersEvent payloads,
            @Nullable RegisterKeyMappingsEvent keyMappings, @Nullable EntityRenderersEvent.AddLayers layers) { }
    private ModLoader() { }

    /** Loads each named @Mod class on the client and prints what it registered. */
    public static void main(String[] modClassNames) throws Exception {
        for (String className : modClassNames) {
            LoadedMod loaded = load(Class.forName(className), Dist.CLIENT);
            System.out.println("Loaded mod " + loaded.modId() + " (" + className + ")");
            List<String> mixinConfigs = MixinAgent.MOD_FILES.get(loaded.modId());
            for (Config config : MixinAgent.CONFIGS) {
                if (!mixinConfigs.contains(config.getName())) { continue; }
                Method mixinsFor = config.getConfig().getClass().getMethod("getMixinsFor", String.class);
                mixinsFor.setAccessible(true);
                for (String target : config.getConfig().getTargets()) {
                    Class.forName(target);
                    List<?> mixins = (List<?>) mixinsFor.invoke(config.getConfig(), target);
                    System.out.println("  mixins applied to " + target + ": " + mixins.stream().map(IMixinInfo.class::cast)
                            .filter(mixin -> ClassInfo.forName(mixin.getClassRef()).getAppliedMixins().contains(mixin))
                            .map(IMixinInfo::getName).toList());
                }
            }
            System.out.println("  payloads: " + loaded.payloads().registrar.registered);
            loaded.keyMappings().registered.forEach(key -> System.out.println("  key mapping: " + key.getName()));
            for (PlayerSkin.Model model : loaded.layers().getSkins()) {
                System.out.println("  layers on the " + model + " player renderer: " + loaded.layers().getSkin(model).layers
                        .stream().map(layer -> layer.getClass().getSimpleName()).toList());
            }
        }
    }

    public static LoadedMod load(Class<?> modClass, Dist dist) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        if (!MixinAgent.MOD_FILES.containsKey(modId)) {
            throw new IllegalStateException(modClass.getName() + " is @Mod(\"" + modId
                    + "\"), but no META-INF/neoforge.mods.toml declares that modId");
        }
        IEventBus modBus = BusBuilder.builder().build();
        Constructor<?> constructor = modClass.getConstructors()[0];
        // Every parameter that is not a Dist gets the mod bus here, so a ModContainer parameter,
        // which NeoForge fills, makes newInstance throw.
        Object mod = constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == Dist.class ? dist : modBus).toArray());
        return new LoadedMod(modId, mod, modBus.post(new RegisterPayloadHandlersEvent()),
                dist.isClient() ? modBus.post(new RegisterKeyMappingsEvent()) : null,
                dist.isClient() ? modBus.post(new EntityRenderersEvent.AddLayers()) : null);
    }
}
