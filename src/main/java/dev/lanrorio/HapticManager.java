/*
 * Gates haptic requests per event. Each call reads the event's current settings from
 * ConfigManager, checks a per-event cooldown against a shared map of last-fire times, and forwards
 * pattern and intensity to the client's bridge.
 */
package dev.lanrorio;

import dev.lanrorio.bridge.HapticBridge;
import dev.lanrorio.config.ConfigManager;
import dev.lanrorio.config.EventSettings;

import java.util.EnumMap;
import java.util.Map;

/** Applies each event's settings (enabled flag, cooldown) and hands its pattern and intensity to the bridge. */
public final class HapticManager {
    private static final Map<HapticEvent, Long> LAST_FIRED = new EnumMap<>(HapticEvent.class);

    private HapticManager() {
    }

    /**
     * synchronized makes the cooldown check and the LAST_FIRED update one step when several
     * threads trigger at once.
     */
    public static synchronized void trigger(HapticEvent event) {
        EventSettings settings = ConfigManager.get().settings(event);
        if (!settings.enabled) return;
        long now = System.nanoTime();
        Long last = LAST_FIRED.get(event);
        // The cooldown is in milliseconds and nanoTime is in nanoseconds. With 250 ms, a call
        // 200,000,000 ns after the last one is dropped.
        if (last != null && now - last < settings.cooldownMs * 1_000_000L) return;
        // The time is recorded before the bridge check, so a haptic dropped while disconnected
        // still starts the cooldown.
        LAST_FIRED.put(event, now);
        HapticBridge bridge = LanroRioClient.bridge();
        if (bridge != null && bridge.isConnected()) {
            bridge.trigger(settings.pattern, settings.intensity);
        }
    }
}
