// Stand-in for Minecraft's BlockState; the stand-in's worlds have no blocks.
package net.minecraft.world.level.block.state;

public class BlockState {
}
