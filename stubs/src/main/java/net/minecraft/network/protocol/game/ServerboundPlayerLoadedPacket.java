// Stand-in for Minecraft's packet by which a client says it has loaded the world.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundPlayerLoadedPacket() implements Packet {
}
