// Stand-in for Minecraft's player-info packet: the actions and the profiles it carries.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.GameType;

public record ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, List<Entry> entries) implements Packet {

    /**
     * Minecraft's enum also has actions such as UPDATE_GAME_MODE and UPDATE_LATENCY.
     */
    public enum Action {
        ADD_PLAYER, UPDATE_LISTED
    }

    public record Entry(UUID profileId, GameProfile profile, boolean listed, int latency, GameType gameMode,
                        Component displayName, boolean showHat, int listOrder, Object chatSession) {
    }
}
