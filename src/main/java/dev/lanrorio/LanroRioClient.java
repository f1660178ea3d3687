/*
 * Starts the mod on the client. It loads the config before creating the bridge, because restart
 * reads the bridge URL and trust flag from it. It then registers two end-of-tick listeners: one
 * runs the player observers, and one opens the settings screen after the key is pressed.
 */
package dev.lanrorio;

import dev.lanrorio.bridge.HapticBridge;
import dev.lanrorio.config.ConfigManager;
import dev.lanrorio.events.TickObservers;
import dev.lanrorio.integration.ClothConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client entrypoint: loads the config, connects the bridge, registers the tick observers and the settings key. */
public final class LanroRioClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("lanrorio");
    /**
     * Null until onInitializeClient runs. HapticManager and the tests check for that.
     */
    private static HapticBridge bridge;

    public static HapticBridge bridge() {
        return bridge;
    }

    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        bridge = new HapticBridge();
        bridge.restart();
        ClientTickEvents.END_CLIENT_TICK.register(TickObservers::onEndTick);
        KeyMapping settingsKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.lanrorio.settings", GLFW.GLFW_KEY_H, "key.categories.lanrorio"));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop drains every click queued since the last tick. Each click opens the
            // settings screen with the current screen as its parent.
            while (settingsKey.consumeClick()) {
                client.setScreen(ClothConfigScreen.create(client.screen));
            }
        });
    }
}
