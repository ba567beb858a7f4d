// Stand-in for Minecraft's ServerPlayer: profile, connection, health, effects, food, cooldowns and item use.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public class ServerPlayer extends Entity {
    public ServerGamePacketListenerImpl connection;
    private final GameProfile gameProfile;
    private final CraftPlayer bukkitEntity = new CraftPlayer(this);
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    private float health = 20;
    private InteractionHand usedItemHand;
    private boolean clientLoaded;
    private boolean disconnected;

    /**
     * The server and the client information are ignored here, whereas Minecraft applies the client
     * settings to the player.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        super(level, gameProfile.id());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }

    @Override
    public String getScoreboardName() {
        return gameProfile.name();
    }

    public net.minecraft.network.chat.Component getDisplayName() {
        return new net.minecraft.network.chat.Component(Component.text(gameProfile.name()));
    }

    public float getHealth() {
        return health;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    /**
     * Takes the damage unless invulnerable.
     */
    public void hurt(float amount) {
        // Takes a bare amount and clamps health at 0; Minecraft's hurt needs a damage source and
        // weighs armour and effects, which this stub skips.
        if (!isInvulnerable()) health = Math.max(0, health - amount);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
    }

    public Map<MobEffects, MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public void startUsingItem(InteractionHand hand) {
        usedItemHand = hand;
    }

    public void stopUsingItem() {
        usedItemHand = null;
    }

    public boolean isUsingItem() {
        return usedItemHand != null;
    }

    public void setClientLoaded(boolean clientLoaded) {
        this.clientLoaded = clientLoaded;
    }

    public void disconnect() {
        disconnected = true;
    }

    @Override
    public void tick() {
        cooldowns.tick();
    }

    /**
     * The living part of the tick: effects run down, those of -1 ticks never.
     */
    public void doTick() {
        // Only effects count down here; Minecraft's doTick runs much more of the living tick.
        effects.replaceAll((type, effect) -> effect.duration() < 0 ? effect : new MobEffectInstance(type, effect.duration() - 1));
        effects.values().removeIf(effect -> effect.duration() == 0);
    }
}
