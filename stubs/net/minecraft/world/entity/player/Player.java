// Stand-in for the game's Player (player entity), which cannot be had here.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/**
 * Unlike the game's Player, this is not a LivingEntity.
 */
public class Player {
    private final GameProfile gameProfile;

    public Player(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public UUID getUUID() {
        return gameProfile.id();
    }

    public String getStringUUID() {
        return gameProfile.id().toString();
    }

    public Component getName() {
        return Component.literal(gameProfile.name());
    }
}
