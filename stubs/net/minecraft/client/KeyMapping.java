// Stand-in for Minecraft's key binding: the game presses bound keys by code.
package net.minecraft.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyMapping {
    /** Filled by Fabric's KeyBindingHelper. */
    public static final List<KeyMapping> BOUND = new CopyOnWriteArrayList<>();
    private final int keyCode;
    private int clicks;

    /**
     * Name and category are dropped in this stub; Minecraft's KeyMapping keeps both.
     */
    public KeyMapping(String name, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public synchronized boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** The game's side: the player presses the key with this code. */
    public static void click(int keyCode) {
        for (KeyMapping key : BOUND) if (key.keyCode == keyCode) synchronized (key) { key.clicks++; }
    }
}
