// Stand-in for Fabric API's key binding registry: a registered binding is one the game presses.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    public static KeyMapping registerKeyBinding(KeyMapping key) {
        KeyMapping.BOUND.add(key);
        return key;
    }
}
