// Stand-in for NeoForge 21.1: the part of the loader that applies the mods' mixins, as a Java agent over the real Mixin library.
package net.neoforged.fml.loading;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.regex.*;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;

public final class MixinAgent {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern MIXIN_CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
    /** The mixin configs added at start; Mixin forgets them once it has taken them up. */
    public static final List<Config> CONFIGS = new ArrayList<>();
    /** Each mod id declared by a META-INF/neoforge.mods.toml on the class path, with that file's mixin configs; read once at start. */
    public static final Map<String, List<String>> MOD_FILES = new LinkedHashMap<>();
    private MixinAgent() { }

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        // The ERROR that log4j prints when it has no implementation is not wanted.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        // The side is always CLIENT here, whatever Dist a mod is later loaded with.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MOD_FILES.putAll(modFiles());
        for (List<String> configs : MOD_FILES.values()) { configs.forEach(Mixins::addConfiguration); }
        CONFIGS.addAll(Mixins.getConfigs());
        // Configs belong to the DEFAULT phase; nothing is woven before the environment reaches it.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only classes under net/minecraft are woven here, while NeoForge lets mixins
                // target other classes too.
                if (name == null || !name.startsWith("net/minecraft/")) { return null; }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable thrown) {
                    // The JVM drops what a transformer throws, so it is printed here.
                    thrown.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static Map<String, List<String>> modFiles() throws IOException {
        Map<String, List<String>> mods = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            String toml;
            try (InputStream in = url.openStream()) { toml = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            List<String> configs = new ArrayList<>();
            // The file is matched as plain text, not parsed as TOML, so a config or modId inside a
            // TOML comment still counts.
            for (Matcher config = MIXIN_CONFIG.matcher(toml); config.find(); ) {
                configs.add(config.group(1));
            }
            for (Matcher modId = MOD_ID.matcher(toml); modId.find(); ) {
                mods.put(modId.group(1), configs);
            }
        }
        return mods;
    }
}
