// Stand-in for a Bukkit server (not a Minecraft server): it does the host's part for one plugin
// jar and no more. It enables WorldGuard's stand-in first, loads the plugin from its plugin.yml
// (name, main, depend, commands) with plugins/<name>/ as its data folder, knows the worlds "world"
// and "flat", and reads typed lines:
//   /<command> [args]            the console's command (an operator, not a player)
//   <player> /<command> [args]   a named player's command
//   op <player>                  makes the player an operator
//   stop                         disables the plugins and ends (so does the end of input)
// WorldGuard's part is its command: /rg define <region> <world>, /rg info <region> <world>.
// It prints every message a player is sent, every broadcast and every command dispatched as the
// console, and runs timer tasks in ticks of 50 ms, one at a time with the typed commands.
package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final Map<String, Plugin> owners = new HashMap<String, Plugin>();
    private final Map<String, String> commandNames = new HashMap<String, String>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final CommandSender console = new Sender("CONSOLE", true);
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Server timer");
        thread.setDaemon(true);
        return thread;
    });

    public Server(File folder) {
        this.folder = folder;
        for (String name : new String[] {"world", "flat"}) {
            worlds.put(name, new World(name));
        }
        enable("WorldGuard", new WorldGuardPlugin(), Collections.singleton("rg"));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.handle(line)) {
                return;
            }
        }
        server.stop();
    }

    // Loads a plugin from its jar (or classes folder), as a server does, and enables it.
    public Plugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description = YamlConfiguration.loadConfiguration(loader.findResource("plugin.yml").openStream());
        for (String dependency : description.getStringList("depend")) {
            if (!plugins.containsKey(dependency)) {
                throw new IllegalStateException("Could not load " + jar + ": unknown dependency " + dependency);
            }
        }
        Plugin plugin = (Plugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        enable(description.getString("name"), plugin, description.getConfigurationSection("commands").getKeys(false));
        return plugin;
    }

    private synchronized void enable(String name, Plugin plugin, Iterable<String> commands) {
        ((JavaPlugin) plugin).init(this, new File(folder, "plugins/" + name));
        plugins.put(name, plugin);
        for (String command : commands) {
            owners.put(command.toLowerCase(), plugin);
            commandNames.put(command.toLowerCase(), command);
        }
        plugin.onEnable();
        print("[Server] Enabled " + name);
    }

    // Handles one typed line; false once the server has stopped.
    public synchronized boolean handle(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].equals("stop")) {
            stop();
            return false;
        } else if (words[0].equals("op") && words.length == 2) {
            ((Sender) player(words[1])).op = true;
            print("[Server] Made " + words[1] + " a server operator");
        } else if (words[0].startsWith("/")) {
            run(console, line.trim().substring(1));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            run(player(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
        } else if (!words[0].isEmpty()) {
            print("[Server] Type /<command>, <player> /<command>, op <player> or stop");
        }
        return true;
    }

    private boolean run(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String name = words[0].toLowerCase();
        if (!owners.containsKey(name)) {
            print("[Server] Unknown command: " + words[0]);
            return false;
        }
        try {
            return owners.get(name).onCommand(sender, new Command(commandNames.get(name)), words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("[Server] Error in /" + name + ": " + e);
            return false;
        }
    }

    public synchronized void stop() {
        scheduler.shutdownNow();
        for (Plugin plugin : plugins.values()) {
            plugin.onDisable();
        }
        print("[Server] Stopped");
    }

    // Runs the task after delay ticks, then every period ticks, until the server stops.
    public void scheduleTimer(Runnable task, long delay, long period) {
        scheduler.scheduleAtFixedRate(() -> {
            synchronized (this) {
                try {
                    if (!scheduler.isShutdown()) {
                        task.run();
                    }
                } catch (RuntimeException e) {
                    print("[Server] Error in a timer task: " + e);
                }
            }
        }, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }

    public PluginManager getPluginManager() {
        return new PluginManager(plugins);
    }

    public void broadcastMessage(String message) {
        print("[Broadcast] " + message);
    }

    // A command that a loaded plugin registers runs; any other is only printed.
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print("[Dispatched] " + commandLine);
        return owners.containsKey(commandLine.trim().split(" ")[0].toLowerCase()) && run(sender, commandLine);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return worlds.get(name.toLowerCase());
    }

    private Player player(String name) {
        if (!players.containsKey(name)) {
            players.put(name, new OnlinePlayer(name));
        }
        return players.get(name);
    }

    private static void print(String line) {
        System.out.println(line);
    }

    // The console is no player, so a command that needs one fails there as on a real server.
    private static class Sender implements CommandSender {
        private final String name;
        private boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        public String getName() {
            return name;
        }

        public boolean isOp() {
            return op;
        }

        public void sendMessage(String message) {
            print("[to " + name + "] " + message);
        }
    }

    private static class OnlinePlayer extends Sender implements Player {
        OnlinePlayer(String name) {
            super(name, false);
        }
    }
}
