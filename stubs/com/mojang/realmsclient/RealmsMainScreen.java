// Stand-in for the game's RealmsMainScreen (the list of the player's Realms, joined from here); implements the mod's accessor as the mixin would.
package com.mojang.realmsclient;

import com.mojang.realmsclient.dto.RealmsServer;
import com.mojang.realmsclient.gui.RealmsServerList;

import journeymap.common.mixin.client.RealmsMainScreenAccessor;

import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;

public class RealmsMainScreen extends RealmsScreen implements RealmsMainScreenAccessor {
    private final RealmsServerList serverList = new RealmsServerList();
    private RealmsServer selectedServer;

    public RealmsMainScreen() {
        super(Component.literal("Realms"));
    }

    /** The player selects a Realm in the list (to join it). */
    public void select(RealmsServer server) {
        selectedServer = server;
    }

    private RealmsServer getSelectedServer() {
        return selectedServer;
    }

    @Override
    public RealmsServer invokeGetSelectedServer() {
        return getSelectedServer();
    }

    @Override
    public RealmsServerList getServerList() {
        return serverList;
    }
}
