package journeymap.client.ui.option;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * What a list slot shows about one entry: its source, name, tooltip lines, default and current
 * value, and whether it is an advanced entry.
 */
public class SlotMetadata<T> {
    /**
     * Only source, name and tooltip have getters here. The other fields are protected, so
     * subclasses and this package read them directly.
     */
    protected final T source;
    protected final Component name;
    protected final List<FormattedCharSequence> tooltip;
    protected final Object defaultValue;
    protected final Object value;
    protected final boolean advanced;

    /**
     * Values are kept as given. defaultValue and value are of any type.
     */
    public SlotMetadata(T source, Component name, List<FormattedCharSequence> tooltip, Object defaultValue, Object value, boolean advanced) {
        this.source = source;
        this.name = name;
        this.tooltip = tooltip;
        this.defaultValue = defaultValue;
        this.value = value;
        this.advanced = advanced;
    }

    public T getSource() {
        return source;
    }

    public Component getName() {
        return name;
    }

    public List<FormattedCharSequence> getTooltip() {
        return tooltip;
    }
}
