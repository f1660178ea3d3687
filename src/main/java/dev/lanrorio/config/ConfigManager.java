/*
 * Keeps one shared HapticConfig in memory, hands it out through get(), and reads or writes it as
 * pretty-printed JSON in the loader's config directory. load() takes the file unchanged when its
 * version is current or newer. For an older version it copies only the bridge URL and the
 * certificate flag onto fresh defaults. It then sanitizes and saves, so the file is rewritten in
 * the current schema. A read or parse failure falls back to defaults without saving. save()
 * sanitizes before writing, so every write carries clamped values and the current version.
 */
package dev.lanrorio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.lanrorio.LanroRioClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Loads/saves the lanrorio.json config file. Created on first launch with defaults. */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("lanrorio.json");

    /**
     * Replaced wholesale by load(). get() returns this same instance, so edits made through it are
     * exactly what save() writes.
     */
    private static HapticConfig config = new HapticConfig();

    private ConfigManager() {
    }

    public static HapticConfig get() {
        return config;
    }

    public static synchronized void load() {
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                HapticConfig loaded = GSON.fromJson(reader, HapticConfig.class);
                if (loaded != null) {
                    // A file from a newer schema is also kept as-is; sanitize() later stamps its
                    // version down to CURRENT_VERSION.
                    if (loaded.configVersion >= HapticConfig.CURRENT_VERSION) {
                        config = loaded;
                    } else {
                        // Old schema: keep only the bridge settings and reset every event
                        // to the current defaults.
                        HapticConfig migrated = new HapticConfig();
                        // A missing or blank URL leaves the default in place.
                        if (loaded.bridgeUrl != null && !loaded.bridgeUrl.isBlank()) {
                            migrated.bridgeUrl = loaded.bridgeUrl;
                        }
                        migrated.trustAllCertificates = loaded.trustAllCertificates;
                        config = migrated;
                        LanroRioClient.LOGGER.info("[lanrorio] config schema updated to v{}, per-event settings reset to new defaults",
                                HapticConfig.CURRENT_VERSION);
                    }
                }
            } catch (IOException | RuntimeException e) {
                LanroRioClient.LOGGER.warn("[lanrorio] failed to read lanrorio.json, using defaults", e);
                config = new HapticConfig();
                config.sanitize();
                return; // keep the broken file for the user to mend
            }
        }
        // Also reached when the file does not exist, or when Gson returns null for an empty file;
        // in that case the previous config is kept and saved.
        config.sanitize();
        save(); // persist defaults on first run, and rewrite the file in the current schema
    }

    public static synchronized void save() {
        config.sanitize();
        try {
            // createDirectories does nothing when the directory already exists.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            LanroRioClient.LOGGER.warn("[lanrorio] failed to save lanrorio.json", e);
        }
    }
}
