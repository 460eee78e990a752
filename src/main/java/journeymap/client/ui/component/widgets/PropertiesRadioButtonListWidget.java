package journeymap.client.ui.component.widgets;

import journeymap.api.v2.client.option.KeyedEnum;
import journeymap.client.ui.component.buttons.RadioButton;
import journeymap.common.properties.config.EnumField;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * {@link RadioButtonListWidget} where the button names come from the {@link KeyedEnum#getKey()} values of an
 * {@link EnumField}.
 */
public class PropertiesRadioButtonListWidget<T extends Enum<?>> extends RadioButtonListWidget<T> {
    /**
     * Constructor.
     *
     * @param titleKey The caption for the group, translation key.
     * @param values   The {@link EnumField} for which this list is used.
     * @param onChange The callback for when a radio button is selected.
     */
    public PropertiesRadioButtonListWidget(String titleKey, EnumField<T> values, OnChange<T> onChange) {
        super(titleKey, values.getValidValues(), values.get(), onChange);
    }

    /**
     * Generate a {@link RadioButton} for the value.
     *
     * @param e The enum item
     * @return The button
     */
    @Override
    protected RadioButton createRadioButton(T e) {
        // The cast only succeeds when T also implements KeyedEnum; any other enum throws
        // ClassCastException here.
        KeyedEnum ke = (KeyedEnum) e;
        // Enum constants are singletons, so identity comparison marks the field's current value as
        // the initially selected button.
        RadioButton btn = new RadioButton.TextRadioButton(8, 8, Component.translatable(ke.getKey()), e == this.enabledValue, this::onPress);
        // Each value needs a second translation key, its own key plus ".tooltip".
        btn.setTooltip(Tooltip.create(Component.translatable(ke.getKey() + ".tooltip")));
        return btn;
    }
}
