// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    void sendMessage(Component message);

    default void sendRichMessage(String message) {
        sendMessage(MiniMessage.miniMessage().deserialize(message));
    }
}
