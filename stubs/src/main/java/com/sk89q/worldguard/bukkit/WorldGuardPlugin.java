// Stand-in for WorldGuard (not the real WorldGuard): the regions of each world, kept in memory,
// and its command as small as it can be: /rg define <region> <world> and /rg info <region> <world>.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

    public RegionManager getRegionManager(World world) {
        String name = world.getName().toLowerCase();
        if (!managers.containsKey(name)) {
            managers.put(name, new RegionManager());
        }
        return managers.get(name);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        World world = args.length == 3 ? getServer().getWorld(args[2]) : null;
        if (world == null) {
            sender.sendMessage("Use /rg define|info <region> <world>, with a loaded world");
        } else if (args[0].equalsIgnoreCase("define")) {
            getRegionManager(world).addRegion(new ProtectedRegion(args[1]));
            sender.sendMessage("Region " + args[1] + " defined in " + world.getName());
        } else if (getRegionManager(world).getRegion(args[1]) == null) {
            sender.sendMessage("No region " + args[1] + " in " + world.getName());
        } else {
            sender.sendMessage("Region " + args[1] + " members: " + getRegionManager(world).getRegion(args[1]).getMembers().getPlayers());
        }
        return true;
    }
}
