// Stand-in for the game's ChatScreen (the chat input line): Enter runs a typed command or sends the line.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    protected EditBox input;
    private final String initial;

    public ChatScreen(String initial, boolean isDraft) {
        super(Component.literal("Chat"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.empty());
        input.setMaxLength(256);
        input.setValue(initial);
        addRenderableWidget(input);
    }

    @Override
    protected void setInitialFocus() {
        setInitialFocus(input);
    }

    /** Enter sends the line (a "/" line is a command, any other a chat message) and closes the chat unless the command opened another screen. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only the main Enter key sends here; the game's chat also sends on keypad Enter.
        if (event.key() != KeyEvent.KEY_ENTER) return super.keyPressed(event);
        String text = input.getValue().trim();
        if (text.startsWith("/")) minecraft.getConnection().sendCommand(text.substring(1));
        else if (!text.isEmpty()) minecraft.getConnection().sendChat(text);
        if (minecraft.screen == this) minecraft.setScreen(null);
        return true;
    }
}
