package dev.lanrorio.config;

/** Per-event haptic configuration: enabled flag, pattern ID 0-15,
 *  intensity 0-100 and per-trigger cooldown. Unknown GSON fields and missing fields are ignored/defaulted. */
public class EventSettings {
    public boolean enabled = true;
    public int pattern = 0;
    public int intensity = 50;
    public int cooldownMs = 100;

    /** Seeds settings from the event's defaults. */
    public static EventSettings defaultsFor(dev.lanrorio.HapticEvent event) {
        EventSettings settings = new EventSettings();
        settings.enabled = event.defaultEnabled();
        settings.pattern = event.defaultPattern();
        settings.intensity = event.defaultIntensity();
        settings.cooldownMs = event.defaultCooldownMs();
        return settings;
    }

    /**
     * Pulls hand-edited or out-of-range values back into bounds. For example, pattern 20 becomes
     * 15, intensity -5 becomes 0, and cooldown 90000 becomes 60000.
     */
    public void clamp() {
        pattern = Math.max(0, Math.min(15, pattern));
        intensity = Math.max(0, Math.min(100, intensity));
        cooldownMs = Math.max(0, Math.min(60_000, cooldownMs));
    }
}
