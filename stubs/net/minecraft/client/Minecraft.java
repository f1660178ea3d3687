// Stand-in for Minecraft's client game object: the local player and the open screen, set by the game.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public Screen screen;

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Only stores the screen, unlike Minecraft, which also initialises it.
     */
    public void setScreen(Screen screen) { this.screen = screen; }
}
