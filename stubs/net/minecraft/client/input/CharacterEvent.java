// Stand-in for the game's CharacterEvent (a typed character), which cannot be had here.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
