// Stand-in for the game's MultiLineEditBox (a text area), which cannot be had here: an EditBox where Enter starts a new line.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * This stub extends EditBox, so instanceof EditBox holds here; the game's MultiLineEditBox is not
 * an EditBox.
 */
public class MultiLineEditBox extends EditBox {
    private MultiLineEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        setMaxLength(Integer.MAX_VALUE);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setCharacterLimit(int limit) {
        setMaxLength(limit);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (canConsumeInput() && (event.key() == KeyEvent.KEY_ENTER || event.key() == KeyEvent.KEY_KP_ENTER)) {
            insertText("\n");
            return true;
        }
        return super.keyPressed(event);
    }

    public static class Builder {
        private int x;
        private int y;

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component message) {
            return new MultiLineEditBox(font, x, y, width, height, message);
        }
    }
}
