// Stand-in for Minecraft's PlayerTeam.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team {
    private CollisionRule collisionRule;
    private Visibility nameTagVisibility;
    /**
     * Prefix and collision rule start null, unlike Minecraft's empty prefix and ALWAYS rule.
     */
    private Component playerPrefix;

    public CollisionRule getCollisionRule() {
        return collisionRule;
    }

    public void setCollisionRule(CollisionRule collisionRule) {
        this.collisionRule = collisionRule;
    }

    public void setNameTagVisibility(Visibility nameTagVisibility) {
        this.nameTagVisibility = nameTagVisibility;
    }

    public Component getPlayerPrefix() {
        return playerPrefix;
    }

    public void setPlayerPrefix(Component playerPrefix) {
        this.playerPrefix = playerPrefix;
    }
}
