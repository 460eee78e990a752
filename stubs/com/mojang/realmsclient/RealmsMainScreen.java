// Stand-in for the game's RealmsMainScreen (Realms main screen), which cannot be had here.
package com.mojang.realmsclient;

public class RealmsMainScreen {
}
