// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.player;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player {
    private final PlayerSkin skin;

    public AbstractClientPlayer(Level level, String name, PlayerSkin skin) {
        super(level, name);
        this.skin = skin;
    }

    /**
     * Fixed at construction here, not looked up per call.
     */
    public PlayerSkin getSkin() { return skin; }
}
