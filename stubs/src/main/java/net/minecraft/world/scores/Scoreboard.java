// Stand-in for Minecraft's Scoreboard: teams by name and each member's team.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team named " + name + " already exists");
        PlayerTeam team = new PlayerTeam();
        teams.put(name, team);
        return team;
    }

    public void removePlayerTeam(PlayerTeam team) {
        teams.values().remove(team);
        teamsByPlayer.values().removeIf(member -> member == team);
    }

    /**
     * Only the member-to-team map is kept; teams here hold no member list.
     */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        return teamsByPlayer.put(player, team) != team;
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }
}
