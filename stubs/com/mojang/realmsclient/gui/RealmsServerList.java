// Stand-in for the game's RealmsServerList (the player's Realms as fetched from the service), which cannot be had here.
package com.mojang.realmsclient.gui;

import com.mojang.realmsclient.dto.RealmsServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmsServerList implements Iterable<RealmsServer> {
    private final List<RealmsServer> servers = new ArrayList<>();

    public void add(RealmsServer server) {
        servers.add(server);
    }

    @Override
    public Iterator<RealmsServer> iterator() {
        return servers.iterator();
    }
}
