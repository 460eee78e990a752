// Stand-in for the game's CustomPacketPayload (a mod packet and its channel type), which cannot be had here.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/**
 * Unlike the game's interface, this one asks for no type() method.
 */
public interface CustomPacketPayload {
    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
