/*
 * Holds the mod's settings as a lazily loaded singleton. The first get() either parses the JSON
 * file into this class with Gson, or writes the defaults to that file and keeps them. Every later
 * call returns the same object. A read or write failure reaches the caller of get() as an
 * unchecked exception.
 */
package com.zalrario.shouldercats.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The mod's settings, read once from config/shouldercats.json in the game directory. When the file
 * is absent the defaults are used and written out, so that a user can change them.
 */
public final class ShoulderCatsConfig {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("shouldercats.json");
    private static ShoulderCatsConfig instance;

    /** Keeps cats on the shoulders when the player falls; other shoulder entities still drop. */
    private boolean disableAutomaticCatDrop = true;

    public static ShoulderCatsConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    public boolean disableAutomaticCatDrop() {
        return disableAutomaticCatDrop;
    }

    private static ShoulderCatsConfig load() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            if (Files.exists(FILE)) {
                // Gson builds the object through the implicit no-argument constructor, so a key
                // left out of the file keeps its initialiser default of true.
                return gson.fromJson(Files.readString(FILE), ShoulderCatsConfig.class);
            }
            ShoulderCatsConfig defaults = new ShoulderCatsConfig();
            // Creates the config directory first, so the write also works in a fresh game
            // directory.
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, gson.toJson(defaults));
            return defaults;
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not read or write " + FILE, exception);
        }
    }
}
