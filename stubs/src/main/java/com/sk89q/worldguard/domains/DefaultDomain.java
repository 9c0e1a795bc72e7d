// Stand-in for WorldGuard (not the real WorldGuard): a set of player names, kept in lower case.
package com.sk89q.worldguard.domains;

import java.util.Set;
import java.util.TreeSet;

public class DefaultDomain {
    private final Set<String> players = new TreeSet<String>();

    public void addPlayer(String name) {
        players.add(name.toLowerCase());
    }

    public void removePlayer(String name) {
        players.remove(name.toLowerCase());
    }

    public Set<String> getPlayers() {
        return players;
    }
}
