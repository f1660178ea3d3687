package dev.lanrorio.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Root config object, serialized straight to lanrorio.json. */
public class HapticConfig {
    /** Schema version. Configs below it are migrated by {@link ConfigManager}, which resets
     *  all event settings to the current defaults on load. */
    public static final int CURRENT_VERSION = 3;
    public static final String DEFAULT_URL = "wss://bridge.example:41443/ws";

    /** Stays 0 when the file has no version field. */
    public int configVersion = 0;

    /** Full bridge WebSocket URL. */
    public String bridgeUrl = DEFAULT_URL;

    /** Skip TLS certificate validation. */
    public boolean trustAllCertificates = false;

    /** Keyed by {@link dev.lanrorio.HapticEvent#key()} (display names are translatable). */
    public Map<String, EventSettings> events = new LinkedHashMap<>();

    /** Returns the settings for an event, creating default-filled entries for any missing event key. */
    public EventSettings settings(dev.lanrorio.HapticEvent event) {
        // This adds the entry to the map, so looking up an event also adds it to the config that
        // gets saved.
        return events.computeIfAbsent(event.key(), key -> EventSettings.defaultsFor(event));
    }

    public void sanitize() {
        // Gson leaves the field null when the file has "events": null.
        if (events == null) {
            events = new LinkedHashMap<>();
        }
        // Only known events are clamped; entries for unknown keys stay as read and are saved back
        // unchanged.
        for (dev.lanrorio.HapticEvent event : dev.lanrorio.HapticEvent.values()) {
            settings(event).clamp();
        }
        if (bridgeUrl == null || bridgeUrl.isBlank()) {
            bridgeUrl = DEFAULT_URL;
        }
        // The version is stamped only after the content matches the current schema.
        configVersion = CURRENT_VERSION;
    }
}
