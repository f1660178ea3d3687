/*
 * Builds a settings screen whose entries write straight into the shared HapticConfig. It has a
 * general category and one category per HapticEvent. When the user saves, Cloth calls each entry's
 * save consumer, then the saving runnable. The runnable persists the config, restarts the bridge
 * if one exists and fires any staged test. The test buttons are boolean toggles that always open
 * as false. Saving with one switched on only stages a pattern and intensity in static fields, so
 * the test plays after the save and the bridge restart rather than before them.
 */
package dev.lanrorio.integration;

import dev.lanrorio.HapticEvent;
import dev.lanrorio.LanroRioClient;
import dev.lanrorio.bridge.HapticBridge;
import dev.lanrorio.config.ConfigManager;
import dev.lanrorio.config.EventSettings;
import dev.lanrorio.config.HapticConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Builds the Cloth Config settings screen. */
public final class ClothConfigScreen {
    /**
     * -1 means nothing is staged. These fields are static and shared by every screen instance.
     */
    private static int pendingTestPattern = -1;
    private static int pendingTestIntensity = -1;

    private ClothConfigScreen() {
    }

    public static Screen create(Screen parent) {
        HapticConfig config = ConfigManager.get();
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("lanrorio.config.title"));
        ConfigEntryBuilder eb = builder.entryBuilder();
        // Cleared on each new screen, so a test staged on a screen that was never saved cannot
        // fire from this one.
        pendingTestPattern = -1;
        pendingTestIntensity = -1;

        ConfigCategory general = builder.getOrCreateCategory(Component.translatable("lanrorio.config.category.general"));
        general.addEntry(eb.startTextDescription(
                Component.translatable("lanrorio.config.test.keybindHint").withStyle(ChatFormatting.YELLOW)).build());
        general.addEntry(eb.startTextDescription(
                Component.translatable("lanrorio.config.test.intro").withStyle(ChatFormatting.GRAY)).build());
        // Quick test button: turning it on and saving stages pattern 1 at intensity 75.
        general.addEntry(eb.startBooleanToggle(Component.translatable("lanrorio.config.test.quickButton"), false)
                .setDefaultValue(false)
                .setYesNoTextSupplier(v -> Component.translatable("lanrorio.config.test.quickButton.click"))
                .setTooltip(Component.translatable("lanrorio.config.test.quickButton.tooltip"))
                .setSaveConsumer(v -> { if (Boolean.TRUE.equals(v)) stageTest(1, 75); })
                .build());
        // The raw text is stored even if blank; ConfigManager.save() then resets a blank URL to
        // DEFAULT_URL.
        general.addEntry(eb.startStrField(Component.translatable("lanrorio.config.bridgeUrl"), config.bridgeUrl)
                .setDefaultValue(HapticConfig.DEFAULT_URL)
                .setTooltip(Component.translatable("lanrorio.config.bridgeUrl.tooltip"))
                .setSaveConsumer(v -> config.bridgeUrl = v)
                .build());
        general.addEntry(eb.startBooleanToggle(Component.translatable("lanrorio.config.trustAllCertificates"), config.trustAllCertificates)
                .setDefaultValue(false)
                .setTooltip(Component.translatable("lanrorio.config.trustAllCertificates.tooltip"))
                .setSaveConsumer(v -> config.trustAllCertificates = v)
                .build());

        for (HapticEvent event : HapticEvent.values()) {
            // settings() creates a default entry for any missing key, so every event has a live
            // object for the lambdas below to write into.
            EventSettings settings = config.settings(event);
            ConfigCategory category = builder.getOrCreateCategory(Component.translatable("lanrorio.event." + event.key()));
            // One-element arrays let the save lambdas update these values. The event test button
            // stages them, so it plays the slider values passed at save time, or the values loaded
            // when the screen opened if those consumers have not run.
            int[] editedPattern = {settings.pattern};
            int[] editedIntensity = {settings.intensity};
            category.addEntry(eb.startBooleanToggle(Component.translatable("lanrorio.config.enabled"), settings.enabled)
                    .setDefaultValue(event.defaultEnabled()).setSaveConsumer(v -> settings.enabled = v).build());
            // The slider range 0-15 matches the bounds that EventSettings.clamp enforces.
            category.addEntry(eb.startIntSlider(Component.translatable("lanrorio.config.pattern"), settings.pattern, 0, 15)
                    .setDefaultValue(event.defaultPattern())
                    .setTooltip(Component.translatable("lanrorio.config.pattern.tooltip"))
                    .setSaveConsumer(v -> {
                        settings.pattern = v;
                        editedPattern[0] = v;
                    })
                    .build());
            // The range 0-100 matches the intensity clamp.
            category.addEntry(eb.startIntSlider(Component.translatable("lanrorio.config.intensity"), settings.intensity, 0, 100)
                    .setDefaultValue(event.defaultIntensity())
                    .setTooltip(Component.translatable("lanrorio.config.intensity.tooltip"))
                    .setSaveConsumer(v -> {
                        settings.intensity = v;
                        editedIntensity[0] = v;
                    })
                    .build());
            // The min and max match the 0-60000 cooldown clamp.
            category.addEntry(eb.startIntField(Component.translatable("lanrorio.config.cooldownMs"), settings.cooldownMs)
                    .setDefaultValue(event.defaultCooldownMs()).setMin(0).setMax(60_000)
                    .setTooltip(Component.translatable("lanrorio.config.cooldownMs.tooltip"))
                    .setSaveConsumer(v -> settings.cooldownMs = v)
                    .build());
            // Stages this event's edited pattern and intensity instead of a fixed test.
            category.addEntry(eb.startBooleanToggle(Component.translatable("lanrorio.config.test.eventButton"), false)
                    .setDefaultValue(false)
                    .setYesNoTextSupplier(v -> Component.translatable("lanrorio.config.test.eventButton.click"))
                    .setTooltip(Component.translatable("lanrorio.config.test.eventButton.tooltip"))
                    .setSaveConsumer(v -> { if (Boolean.TRUE.equals(v)) stageTest(editedPattern[0], editedIntensity[0]); })
                    .build());
        }

        // The runnable runs after the entry consumers, so save() writes the edited values and
        // clamps anything out of range.
        builder.setSavingRunnable(() -> {
            ConfigManager.save();
            if (LanroRioClient.bridge() != null) {
                LanroRioClient.bridge().restart();
            }
            // Only one test is kept. If the quick button and an event button are both switched on,
            // the stageTest call that runs last wins.
            if (pendingTestPattern >= 0) {
                int p = pendingTestPattern, i = pendingTestIntensity;
                // Cleared before firing, so a later save without pressing a button again does not
                // replay the test.
                pendingTestPattern = pendingTestIntensity = -1;
                fireTestDeferred(p, i);
            }
        });

        return builder.build();
    }

    /** Test buttons stage a pattern here; it fires after the config is saved. */
    private static void stageTest(int pattern, int intensity) {
        pendingTestPattern = pattern;
        pendingTestIntensity = intensity;
    }

    /** Fires the staged pattern on a background thread after a short delay, if the bridge is connected. */
    private static void fireTestDeferred(int pattern, int intensity) {
        // A background thread keeps the save path from blocking. If the restarted bridge is not
        // connected after the 150 ms wait, the test is dropped silently.
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag; the connection check and trigger still run.
                Thread.currentThread().interrupt();
            }
            HapticBridge bridge = LanroRioClient.bridge();
            if (bridge != null && bridge.isConnected()) {
                bridge.trigger(pattern, intensity);
            }
        }, "lanrorio-test");
        // A daemon thread never keeps the JVM running on exit.
        t.setDaemon(true);
        t.start();
    }
}
