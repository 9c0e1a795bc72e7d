// Stand-in for WorldGuard (not the real WorldGuard): the regions of one world by id, whatever its case.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new HashMap<String, ProtectedRegion>();

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase());
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }
}
