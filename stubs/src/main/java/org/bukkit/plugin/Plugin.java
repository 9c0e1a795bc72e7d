// Stand-in for the Bukkit API (not the real server API): what the server calls on a plugin.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
    void onEnable();

    void onDisable();

    boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

    Server getServer();
}
