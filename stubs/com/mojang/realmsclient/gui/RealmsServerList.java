// Stand-in for the game's RealmsServerList (Realms server list), which cannot be had here.
package com.mojang.realmsclient.gui;

public class RealmsServerList {
}
