// Stand-in for Cloth Config's screen builder: categories of entries, a parent screen and a saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Screen parent;
    private Runnable savingRunnable = () -> { };

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    /**
     * The title is dropped in this stub; Cloth Config shows it at the top of the screen.
     */
    public ConfigBuilder setTitle(Component title) { return this; }

    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }

    public ConfigCategory getOrCreateCategory(Component name) {
        return categories.computeIfAbsent(name.key(), key -> new ConfigCategory());
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public Screen build() { return new ConfigScreen(); }

    /** The built screen: the game finds entries by label keys, edits them and presses Save. */
    public final class ConfigScreen extends Screen {
        public ConfigEntryBuilder.Entry<?> entry(String categoryKey, String labelKey) {
            return categories.get(categoryKey).entries.stream().filter(e -> e.label.key().equals(labelKey)).findFirst().orElseThrow();
        }

        /** Each entry's value goes to its save consumer, then the saving runnable runs. */
        public void save() {
            categories.values().forEach(c -> c.entries.forEach(ConfigEntryBuilder.Entry::save));
            savingRunnable.run();
            Minecraft.getInstance().setScreen(parent);
        }
    }
}
