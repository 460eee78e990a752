// Stand-in for authlib's GameProfile (a player's id and name), which cannot be had here.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
