// Stand-in for the Bukkit API (not the real server API): the enabled plugins by name.
package org.bukkit.plugin;

import java.util.Map;

public class PluginManager {
    private final Map<String, Plugin> plugins;

    public PluginManager(Map<String, Plugin> plugins) {
        this.plugins = plugins;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
