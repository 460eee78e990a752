// Stand-in for the game's LocalPlayer (the client's own player): its level, position and the chat lines shown to it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private final ClientLevel level;
    private final List<Component> messages = new ArrayList<>();
    private Vec3 position = new Vec3(0, 64, 0);
    private float yRot;

    public LocalPlayer(GameProfile profile, ClientLevel level) {
        super(profile);
        this.level = level;
    }

    public ClientLevel level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** Where the player faces, in degrees: 0 is +z (south), 90 is -x (west). */
    public float getYRot() {
        return yRot;
    }

    /** An event the server sent about this player (3: it died); the game plays its effect, which is not shown here. */
    public void handleEntityEvent(byte id) {
    }

    /** A line in the player's chat (or action bar); kept so a run can read it. */
    public void displayClientMessage(Component message, boolean overlay) {
        // Overlay lines land here too; the game shows those in the action bar, not chat.
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }
}
