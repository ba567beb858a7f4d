// Stand-in for Minecraft's chat Component, holding the Adventure component it was made from.
package net.minecraft.network.chat;

public record Component(net.kyori.adventure.text.Component adventure) {
}
