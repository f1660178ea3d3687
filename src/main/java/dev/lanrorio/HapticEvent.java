/*
 * Lists the five player events that can send a haptic, each with its default enabled flag,
 * pattern, intensity and cooldown in milliseconds, and derives each event's lowercase id from its
 * constant name.
 */
package dev.lanrorio;

import java.util.Locale;

/** The player events that send a haptic. key() is the id in lanrorio.json and in lanrorio.event.&lt;key&gt;. */
public enum HapticEvent {
    /**
     * Arguments in order are enabled, pattern, intensity and cooldownMs, so DAMAGE defaults to
     * pattern 1 at intensity 80 and sends at most one haptic every 250 ms.
     */
    DAMAGE(true, 1, 80, 250),
    SHIELD_BLOCK(true, 2, 60, 250),
    AIR_BUBBLE(true, 3, 40, 200),
    HOTBAR_CHANGE(true, 4, 20, 50),
    BLOCK_PLACE(true, 5, 30, 100);

    private final boolean defaultEnabled;
    private final int defaultPattern, defaultIntensity, defaultCooldownMs;

    HapticEvent(boolean defaultEnabled, int defaultPattern, int defaultIntensity, int defaultCooldownMs) {
        this.defaultEnabled = defaultEnabled;
        this.defaultPattern = defaultPattern;
        this.defaultIntensity = defaultIntensity;
        this.defaultCooldownMs = defaultCooldownMs;
    }

    /**
     * Locale.ROOT keeps the id the same under any default locale, so SHIELD_BLOCK becomes
     * shield_block.
     */
    public String key() { return name().toLowerCase(Locale.ROOT); }

    public boolean defaultEnabled() { return defaultEnabled; }

    public int defaultPattern() { return defaultPattern; }

    public int defaultIntensity() { return defaultIntensity; }

    public int defaultCooldownMs() { return defaultCooldownMs; }
}
