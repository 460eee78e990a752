// Stand-in for the game's RealmsServer (Realms server entry), which cannot be had here.
package com.mojang.realmsclient.dto;

public class RealmsServer {
}
