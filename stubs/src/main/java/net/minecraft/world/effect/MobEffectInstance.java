// Stand-in for Minecraft's MobEffectInstance: an effect and its ticks left, -1 for ever.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects effect, int duration) {
}
