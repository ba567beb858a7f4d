// Stand-in for Bukkit's Sound: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_HAT, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_DEATH, ENTITY_VILLAGER_NO
}
