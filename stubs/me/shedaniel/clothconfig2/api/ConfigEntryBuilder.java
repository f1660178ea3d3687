// Stand-in for Cloth Config's entry builder: each field builder is also its entry; nothing is drawn.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public Entry<Component> startTextDescription(Component text) { return new Entry<>(text, text); }

    public Entry<Boolean> startBooleanToggle(Component label, boolean value) { return new Entry<>(label, value); }

    public Entry<String> startStrField(Component label, String value) { return new Entry<>(label, value); }

    /**
     * Min and max are ignored in this stub, so any value is kept; a Cloth Config slider stays
     * within them.
     */
    public Entry<Integer> startIntSlider(Component label, int value, int min, int max) { return new Entry<>(label, value); }

    public Entry<Integer> startIntField(Component label, int value) { return new Entry<>(label, value); }

    /** One entry on the screen: its label, its current value and what Save hands it to. */
    public static final class Entry<T> {
        final Component label;
        private T value;
        private Consumer<T> saveConsumer;

        Entry(Component label, T value) {
            this.label = label;
            this.value = value;
        }

        /** The player edits the value. */
        @SuppressWarnings("unchecked")
        public void set(Object value) { this.value = (T) value; }

        void save() {
            if (saveConsumer != null) saveConsumer.accept(value);
        }

        public Entry<T> setDefaultValue(T value) { return this; }

        public Entry<T> setTooltip(Component... tooltip) { return this; }

        public Entry<T> setYesNoTextSupplier(Function<Boolean, Component> text) { return this; }

        public Entry<T> setMin(int min) { return this; }

        public Entry<T> setMax(int max) { return this; }

        public Entry<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public Entry<T> build() { return this; }
    }
}
