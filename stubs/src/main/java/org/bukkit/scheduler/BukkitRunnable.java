// Stand-in for the Bukkit API (not the real server API): a task that the server's timer runs.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    // Runs the task after delay ticks, then every period ticks, until the plugin is disabled, one
    // at a time with the typed commands, as on the server's main thread.
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        plugin.getServer().scheduleTimer(this, delay, period);
    }
}
