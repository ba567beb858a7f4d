// Stand-in for Minecraft's ServerLevel: a flat world holding its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.CraftWorld;

public class ServerLevel {
    private final String name;
    private final CraftWorld world = new CraftWorld(this);
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public CraftWorld getWorld() {
        return world;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void addNewPlayer(ServerPlayer player) {
        player.setLevel(this);
        entities.add(player);
    }

    /**
     * Only the entities still present are ticked; Minecraft's level tick also advances time,
     * weather and chunks.
     */
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
    }
}
