package dev.ixravio.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/**
 * A connection with no socket behind it, for a bot: packets sent to the bot go nowhere.
 */
public class FakeConnection extends Connection {

    public FakeConnection(ServerPlayer player) {
        super();
    }

    @Override
    public void send(Packet packet) {
    }
}
