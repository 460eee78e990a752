// Stand-in for the game's RealmsServer (Realms server entry), which cannot be had here.
package com.mojang.realmsclient.dto;

import java.util.UUID;

public class RealmsServer {
    public long id;
    public String name;
    public UUID ownerUUID;

    public RealmsServer(long id, String name, UUID ownerUUID) {
        this.id = id;
        this.name = name;
        this.ownerUUID = ownerUUID;
    }
}
