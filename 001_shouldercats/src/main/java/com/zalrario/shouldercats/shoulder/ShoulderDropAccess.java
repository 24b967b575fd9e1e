package com.zalrario.shouldercats.shoulder;

/**
 * The manual drop that ShoulderPlayerMixin adds to every player.
 */
public interface ShoulderDropAccess {
    /**
     * Puts every shoulder entity, cats included, back into the world and empties both shoulders.
     */
    void shouldercats$dropShoulderAnimalsNow();
}
