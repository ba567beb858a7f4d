// Stand-in for CraftBukkit's CraftWorld.
package org.bukkit.craftbukkit;

import net.minecraft.server.level.ServerLevel;

import org.bukkit.World;

public class CraftWorld implements World {
    private final ServerLevel handle;

    public CraftWorld(ServerLevel handle) {
        this.handle = handle;
    }

    public ServerLevel getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.getName();
    }
}
