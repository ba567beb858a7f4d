package dev.ixravio.util;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

public final class PacketBuilder {

    private PacketBuilder() {
    }

    /**
     * A player-info packet with these actions that carries just this entry.
     */
    public static ClientboundPlayerInfoUpdatePacket buildPlayerInfoPacket(EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions, ClientboundPlayerInfoUpdatePacket.Entry entry) {
        return new ClientboundPlayerInfoUpdatePacket(actions, List.of(entry));
    }
}
