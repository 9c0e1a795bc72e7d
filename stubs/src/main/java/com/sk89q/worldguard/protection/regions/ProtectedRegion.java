// Stand-in for WorldGuard (not the real WorldGuard): a region with its members.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;

public class ProtectedRegion {
    private final String id;
    private final DefaultDomain members = new DefaultDomain();

    public ProtectedRegion(String id) {
        this.id = id.toLowerCase();
    }

    public String getId() {
        return id;
    }

    public DefaultDomain getMembers() {
        return members;
    }
}
