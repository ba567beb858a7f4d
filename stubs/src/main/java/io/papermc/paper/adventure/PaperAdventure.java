// Stand-in for Paper's PaperAdventure bridge.
package io.papermc.paper.adventure;

public final class PaperAdventure {
    private PaperAdventure() {
    }

    /**
     * This stub only wraps the component, whereas Paper's asVanilla converts it to a vanilla chat
     * component.
     */
    public static net.minecraft.network.chat.Component asVanilla(net.kyori.adventure.text.Component component) {
        return new net.minecraft.network.chat.Component(component);
    }
}
