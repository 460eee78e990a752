/*
 * Groups a plugin's options under a label and tooltip. Its mod id is the key that OptionsRegistry
 * files every option built with this category under.
 */
package journeymap.api.v2.common.option;

/**
 * A plugin's group of options, shown under its label.
 */
public class OptionCategory {
    private final String modId;
    private final String label;
    private final String toolTip;

    public OptionCategory(String modId, String label, String toolTip) {
        this.modId = modId;
        this.label = label;
        this.toolTip = toolTip;
    }

    public String getModId() {
        return modId;
    }

    public String getLabel() {
        return label;
    }

    public String getToolTip() {
        return toolTip;
    }
}
