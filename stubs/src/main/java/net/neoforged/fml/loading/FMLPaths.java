// Stand-in for NeoForge 21.1.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game directory is the one the game runs in. */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");
    private final String relative;
    FMLPaths(String relative) { this.relative = relative; }
    public Path get() { return Path.of(relative).toAbsolutePath(); }
}
