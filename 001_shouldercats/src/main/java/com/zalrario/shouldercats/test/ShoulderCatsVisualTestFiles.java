/*
 * Lets a file in the game directory choose the visual test scenario. isScenario compares the
 * file's trimmed contents with the given name, and it is false when the file is absent.
 */
package com.zalrario.shouldercats.test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The files in the game directory that steer the visual test.
 */
public final class ShoulderCatsVisualTestFiles {
    /** Names the scenario of the run, such as "MMV" or "AlexsCaves"; without it the plain cats run. */
    private static final Path SCENARIO_FILE = FMLPaths.GAMEDIR.get().resolve("shouldercats_visual_test_scenario.txt");

    private ShoulderCatsVisualTestFiles() {
    }

    public static boolean isScenario(String scenario) {
        try {
            // Trimming ignores a trailing newline, so a file holding "MMV" and a line break still
            // matches "MMV". The file is read again on every call.
            return Files.exists(SCENARIO_FILE) && scenario.equals(Files.readString(SCENARIO_FILE).trim());
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not read " + SCENARIO_FILE, exception);
        }
    }
}
