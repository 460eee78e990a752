// Stand-in for the game's EditBox (a one-line text field that holds and edits text), which cannot be had here.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean isEditable = true;
    private boolean bordered = true;
    private int cursorPos;
    private Component hint;
    private Consumer<String> responder;
    private String suggestion;
    private int highlightPos;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private long focusedTime;

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange();
    }

    /**
     * The selecting argument is ignored here. In the game, a call with false also drops any
     * selection.
     */
    public void moveCursorToStart(boolean selecting) {
        cursorPos = 0;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
    }

    public boolean canConsumeInput() {
        return isVisible() && isFocused() && isEditable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void insertText(String text) {
        // Text goes in unfiltered in this stub, so a newline is kept, while the game's EditBox
        // first strips characters not allowed in chat, such as control characters.
        String room = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length())));
        value = value.substring(0, cursorPos) + room + value.substring(cursorPos);
        cursorPos += room.length();
        onValueChange();
    }

    private void deleteChars(int count) {
        int from = Math.max(0, Math.min(cursorPos, cursorPos + count));
        int to = Math.min(value.length(), Math.max(cursorPos, cursorPos + count));
        if (from == to) return;
        value = value.substring(0, from) + value.substring(to);
        cursorPos = from;
        onValueChange();
    }

    private void onValueChange() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput() || Character.isISOControl(event.codepoint())) return false;
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) return false;
        // Only these six keys are handled in this stub; the game's EditBox also handles Shift
        // selection, word jumps and clipboard shortcuts.
        switch (event.key()) {
            case KeyEvent.KEY_BACKSPACE -> deleteChars(-1);
            case KeyEvent.KEY_DELETE -> deleteChars(1);
            case KeyEvent.KEY_LEFT -> setCursorPosition(cursorPos - 1);
            case KeyEvent.KEY_RIGHT -> setCursorPosition(cursorPos + 1);
            case KeyEvent.KEY_HOME -> setCursorPosition(0);
            case KeyEvent.KEY_END -> setCursorPosition(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // This stub gives every character the same fixed width, where the game measures the real
        // widths of the shown glyphs.
        setCursorPosition((int) ((event.x() - getX()) / Font.GLYPH_WIDTH));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // This stub draws only the value or hint, with no border, cursor, selection or suggestion,
        // and it ignores the text colours.
        graphics.textRenderer().accept(getX() + 4, getY() + (getHeight() - 8) / 2, Component.literal(value.isEmpty() && hint != null ? hint.getString() : value).getVisualOrderText());
    }
}
