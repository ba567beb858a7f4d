/*
 * A static helper with no instances that parses MiniMessage markup, such as colour tags, into one
 * Adventure component.
 */
package dev.ixravio.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class ComponentHelper {

    private ComponentHelper() {
    }

    /**
     * Parses MiniMessage text, e.g. "<#2b89fb>PvP Bot".
     */
    public static Component of(String text) {
        return MiniMessage.miniMessage().deserialize(text);
    }
}
