// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's side of its connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundPlayerLoadedPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final Connection connection;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.connection = connection;
        this.player = player;
    }

    public void send(Packet packet) {
        connection.send(packet);
    }

    /**
     * Marks the player loaded at once, without Minecraft's switch to the server thread.
     */
    public void handleAcceptPlayerLoad(ServerboundPlayerLoadedPacket packet) {
        player.setClientLoaded(true);
    }
}
