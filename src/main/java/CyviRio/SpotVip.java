/*
 * Runs a Bukkit plugin that sells timed VIP status through one-use keys, keeping its state in four
 * YAML documents under VipConfigs plus config.yml. Advantages.yml defines groups (console
 * commands, WorldGuard regions, chat messages, day count), Keys.yml holds each group's unused
 * keys, Vips.yml maps player names to a day/month/year expiry, and Validate.yml lists what to undo
 * when VIP ends. onEnable loads config.yml before the others and, unless PermanentVip is set,
 * starts a repeating expiry check. /keyvip consumes a key and grants the group's benefits. Both
 * the expiry task and /removevip revoke them using the Validate.yml lists.
 */
package CyviRio;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SpotVip extends JavaPlugin {

    public void onEnable() {
        // The four file fields must be assigned before the reload methods run, because each reload
        // method dereferences its file field straight away.
        vipConfigFile = new File(getDataFolder(), "VipConfigs/Vips.yml");
        keyConfigFile = new File(getDataFolder(), "VipConfigs/Keys.yml");
        vantagemConfigFile = new File(getDataFolder(), "VipConfigs/Advantages.yml");
        validarConfigFile = new File(getDataFolder(), "VipConfigs/Validate.yml");

        System.out.println("[SpotVip] Loading config.yml");
        // config.yml is loaded first because reloadkeyData reads the Keys count and
        // ResetKeysOnServerRestart through getConfig().
        reloadconfigData();
        System.out.println("[SpotVip] Loading Vips.yml");
        reloadvipData();
        System.out.println("[SpotVip] Loading Keys.yml");
        reloadkeyData();
        System.out.println("[SpotVip] Loading Advantage.yml");
        reloadvantagemData();
        System.out.println("[SpotVip] Loading Validate.yml");
        reloadvalidarData();

        System.out.println("[SpotVip] Plugin loaded!");
        System.out.println("[SpotVip] Developed by: DevAlpha, English Version by: DevBravo and DevCharlie!");

        // With PermanentVip true no expiry task is scheduled, so Vips.yml entries are only removed
        // through /removevip.
        if (getConfig().getBoolean("PermanentVip") == false) {
            verificarVip();
        }
    }

    public void onDisable() {
        System.out.println("[SpotVip] Plugin unloaded!");
    }

    /**
     * Returns null when no plugin named WorldGuard is loaded or when the plugin under that name is
     * not a WorldGuardPlugin.
     */
    public WorldGuardPlugin getWorldGuard() {
        Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return (WorldGuardPlugin) plugin;
    }

    public void verificarVip() {
        // Each run revokes at most one expired VIP, the one getVipValido picks. Five expired
        // entries are cleared over five consecutive runs.
        BukkitRunnable task = new BukkitRunnable() {
            public void run() {
                // getVipValido is called again for every use below. It stays the same player until
                // the Vips entry is nulled at the end of this block.
                if (getVipValido() != null) {
                    getServer().broadcastMessage(ChatColor.RED + "The " + ChatColor.YELLOW + getVipValido() + ChatColor.RED + "' VIP have expired.");
                    for (String s : getValidar().getStringList("Commands")) {
                        // Validate.yml commands run as the console, with each "<player>"
                        // placeholder replaced by the expiring name.
                        getServer().dispatchCommand(getServer().getConsoleSender(), s.replaceAll("<player>", getVipValido()));
                    }

                    // Each WorldGuard entry has the form "region:world". Index 1 names the world,
                    // which must exist, and index 0 names the region the player is dropped from.
                    for (String s : getValidar().getStringList("WorldGuard")) {
                        if (getServer().getWorld(s.split(":")[1]) != null) {
                            RegionManager mgr = getWorldGuard().getRegionManager(getServer().getWorld(s.split(":")[1]));
                            if (mgr.getRegion(s.split(":")[0]) != null) {
                                ProtectedRegion pregion = mgr.getRegion(s.split(":")[0]);
                                if (pregion != null) {
                                    pregion.getMembers().removePlayer(getVipValido());
                                }
                            }
                        }
                    }

                    // Setting the path to null deletes the entry, so the next run's scan no longer
                    // matches this player.
                    getVip().set("Vips." + getVipValido(), null);
                    saveVip();
                }
            }
        };
        // The first run comes 30 ticks after enable, then every 20 ticks, which is about once a
        // second at 20 ticks per second.
        task.runTaskTimer(this, 30L, 20L);
    }

    // Returns the last VIP whose expiry date (day/month/year) is today or already past
    public String getVipValido() {
        String vip = null;

        // Calendar.MONTH counts from 0, hence the +1 to match the 1-based month stored in Vips.yml.
        Calendar c = Calendar.getInstance();
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int mes = c.get(Calendar.MONTH) + 1;
        int ano = c.get(Calendar.YEAR);
        // Each value is parsed as "day/month/year" split on "/". An entry counts as expired when
        // its year is past, or the year matches and the month is past, or year and month match and
        // the day is today or earlier. With month 3 now and a stored month of 2 in the same year,
        // the entry is taken.
        for (String s : getVip().getConfigurationSection("Vips").getKeys(false)) {
            int dias = Integer.parseInt(getVip().getString("Vips." + s).split("/")[0]);
            int mess = Integer.parseInt(getVip().getString("Vips." + s).split("/")[1]);
            int anos = Integer.parseInt(getVip().getString("Vips." + s).split("/")[2]);
            if (ano < anos) {
                continue;
            } else if (ano == anos) {
                if (mes < mess) {
                    continue;
                } else if (mes == mess) {
                    if (dia < dias) {
                        continue;
                    } else if (dia == dias) {
                        vip = s;
                    } else if (dia > dias) {
                        vip = s;
                    }
                } else if (mes > mess) {
                    vip = s;
                }
            } else if (ano > anos) {
                vip = s;
            }
        }
        return vip;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Replaces every group's key list with a fresh batch of getConfig().getInt("Keys") keys,
        // so all keys handed out earlier stop working. A Keys value of 0 or less leaves each group
        // with an empty list.
        if (cmd.getName().equalsIgnoreCase("genkeys")) {
            if (!(sender.isOp())) {
                sender.sendMessage(ChatColor.DARK_RED + "You can not use this command!");
                return true;
            }
            // Groups come from Advantages.yml, so a key list exists for every defined group even
            // if Keys.yml lacked one.
            for (String s : getGrupos()) {
                List<String> l = new ArrayList<String>();
                Keys k = new Keys(this);
                for (int i = 0; i < getConfig().getInt("Keys"); i++) {
                    l.add(k.key());
                }
                keyData.set("Keys." + s, l);
                savekey();
            }
            savekey();

            sender.sendMessage(ChatColor.GREEN + "Have been generated " + ChatColor.YELLOW + getConfig().getInt("Keys") + ChatColor.GREEN + " keys!");
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("validate")) {
            CommandSender p = sender;
            // For a non-op the Vips lookup is case-sensitive on the sender's exact name, while the
            // op branch below matches any capitalisation through getVipName.
            if ((!(getVip().contains("Vips." + p.getName()))) && (!(p.isOp()))) {
                sender.sendMessage(ChatColor.DARK_RED + "You can not use this command!");
                return true;
            }
            if (p.isOp()) {
                if (args.length != 1) {
                    p.sendMessage(ChatColor.DARK_RED + "Use /Validate <player>");
                    return true;
                }
                if (getVipName(args[0]) == null) {
                    p.sendMessage(ChatColor.DARK_RED + "Player not found in VIP list.");
                    return true;
                }
                // The stored spelling from getVipName is used as the path, so "/validate steve"
                // finds an entry saved as "Steve".
                p.sendMessage(ChatColor.GOLD + getVipName(args[0]) + ": " + ChatColor.RED + getVip().getString("Vips." + getVipName(args[0])));
                return true;
            }

            if (getVip().contains("Vips." + p.getName())) {
                p.sendMessage(ChatColor.GOLD + p.getName() + ": " + ChatColor.RED + getVip().getString("Vips." + p.getName()));
                return true;
            }
        }
        if (cmd.getName().equalsIgnoreCase("spotvip")) {
            CommandSender p = sender;
            // The help list is for ops only, with or without arguments. The "credits" argument is
            // the one case open to everyone.
            if (args.length == 0) {
                if (!(p.isOp())) {
                    p.sendMessage(ChatColor.DARK_RED + "You can not use this command!");
                    return true;
                }
                p.sendMessage(ChatColor.YELLOW + "---------------SpotVip--------------");
                p.sendMessage(ChatColor.GREEN + "/keyvip - Activate 1 vip");
                p.sendMessage(ChatColor.GREEN + "/genkeys - generate various keys");
                p.sendMessage(ChatColor.GREEN + "/groupvip - manage the groups");
                p.sendMessage(ChatColor.GREEN + "/validate - see when a player loses the vip");
                p.sendMessage(ChatColor.GREEN + "/removevip - cancel the player's vip");
                p.sendMessage(ChatColor.GREEN + "/keylist - see the key's list");
                p.sendMessage(ChatColor.YELLOW + "------------------------------------");
            } else {
                if (args[0].equalsIgnoreCase("credits")) {
                    p.sendMessage(ChatColor.GREEN + "=================================");
                    p.sendMessage(ChatColor.GREEN + "=" + ChatColor.YELLOW + "      Developer and creator: DevAlpha " + ChatColor.GREEN + "=");
                    p.sendMessage(ChatColor.GREEN + "=================================");
                    return true;
                }

                if (!(p.isOp())) {
                    p.sendMessage(ChatColor.DARK_RED + "You can not use this command!");
                    return true;
                }
                p.sendMessage(ChatColor.YELLOW + "---------------SpotVip--------------");
                p.sendMessage(ChatColor.GREEN + "/keyvip - Activate 1 vip");
                p.sendMessage(ChatColor.GREEN + "/genkeys - generate various keys");
                p.sendMessage(ChatColor.GREEN + "/groupvip - manage the groups");
                p.sendMessage(ChatColor.GREEN + "/validate - see when a player loses the vip");
                p.sendMessage(ChatColor.GREEN + "/removevip - cancel the player's vip");
                p.sendMessage(ChatColor.GREEN + "/keylist - see the key's list");
                p.sendMessage(ChatColor.YELLOW + "------------------------------------");
            }
        }

        if (cmd.getName().equalsIgnoreCase("groupvip")) {
            CommandSender p = sender;
            if (!(p.isOp())) {
                p.sendMessage(ChatColor.DARK_RED + "You can not use this command!");
                return true;
            }
            if (args.length < 1) {
                p.sendMessage(ChatColor.BLUE + "Use /groupvip <create, remove, list>");
                return true;
            }
            // Both "criar" and "create" are accepted as the sub-command.
            if (args[0].equalsIgnoreCase("criar") || args[0].equalsIgnoreCase("create")) {
                if (args.length != 2) {
                    p.sendMessage(ChatColor.DARK_RED + "Use /groupvip create <name>");
                    return true;
                }
                // The duplicate check is case-insensitive against Advantages.yml, so "Gold" is
                // refused when "gold" exists.
                if (getGroupaName(args[1]) != null) {
                    p.sendMessage(ChatColor.DARK_RED + "This group already exist!");
                    return true;
                }

                // The new group gets its own batch of keys plus template Commands, WorldGuard,
                // Messages and a 30-day duration in Advantages.yml. An admin edits these templates
                // afterwards.
                List<String> l = new ArrayList<String>();
                Keys k = new Keys(this);
                for (int i = 0; i < getConfig().getInt("Keys"); i++) {
                    l.add(k.key());
                }
                keyData.set("Keys." + args[1], l);
                savekey();

                List<String> ll2 = new ArrayList<String>();
                ll2.add("give <player> 264 64");
                ll2.add("manuadd <player> Vip");
                vantagemData.set("Group." + args[1] + ".Commands", ll2);

                List<String> l2 = new ArrayList<String>();
                l2.add("AreaName:WorldName");
                l2.add("VipArea:World");
                l2.add("ShopVip:flat");
                vantagemData.set("Group." + args[1] + ".WorldGuard", l2);

                List<String> l3 = new ArrayList<String>();
                l3.add("&2Congratulations, you are the new vip of this server!");
                l3.add("&3your items are delivered for your inventory.");
                vantagemData.set("Group." + args[1] + ".Messages", l3);
                vantagemData.set("Group." + args[1] + ".Days", 30);
                saveVantagem();
                p.sendMessage(ChatColor.GREEN + "Group " + ChatColor.YELLOW + args[1] + ChatColor.GREEN + " created!");
                return true;
            }
            if (args[0].equalsIgnoreCase("list")) {
                p.sendMessage(ChatColor.BLUE + "Groups: ");
                for (String s : getGrupos()) {
                    p.sendMessage(ChatColor.YELLOW + s);
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("remove")) {
                if (args.length != 2) {
                    p.sendMessage(ChatColor.DARK_RED + "Use /group remove <name>");
                    return true;
                }
                if (getGroupaName(args[1]) == null) {
                    p.sendMessage(ChatColor.DARK_RED + "This group does not exist!");
                    return true;
                }
                // Deletes the group from both Keys.yml and Advantages.yml under the capitalisation
                // stored in Advantages.yml.
                getkey().set("Keys." + getGroupaName(args[1]), null);
                savekey();
                getvantagem().set("Group." + getGroupaName(args[1]), null);
                saveVantagem();
                p.sendMessage(ChatColor.GREEN + "Group removed successfull!");
                return true;
            }
        }

        if (cmd.getName().equalsIgnoreCase("keylist")) {
            CommandSender p = sender;

            if (!(p.isOp())) {
                p.sendMessage(ChatColor.DARK_RED + "You can not use this command!");
                return true;
            }
            if (args.length != 1) {
                p.sendMessage(ChatColor.DARK_RED + "Use /keylist <group>");
                return true;
            }
            // The group is looked up in Keys.yml here, but the fallback list printed on a miss
            // comes from Advantages.yml.
            if (getKeyGroupaName(args[0]) == null) {
                p.sendMessage(ChatColor.DARK_RED + "This group does not exist.");
                p.sendMessage(ChatColor.BLUE + "Groups: ");
                for (String s : getGrupos()) {
                    p.sendMessage(ChatColor.YELLOW + s);
                }
                return true;
            }
            p.sendMessage(ChatColor.AQUA + "KeyList:");
            for (String string : getkey().getStringList("Keys." + getKeyGroupaName(args[0]))) {
                p.sendMessage(string);
            }
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("removevip")) {
            CommandSender p = sender;

            if (!(p.isOp())) {
                p.sendMessage(ChatColor.DARK_RED + "You can not use this command!");
                return true;
            }
            if (args.length != 1) {
                p.sendMessage("Use /Removevip <Name>");
                return true;
            }
            if (getVipName(args[0]) == null) {
                p.sendMessage(ChatColor.DARK_RED + "This player aren't vip.");
                return true;
            }

            // Revokes a VIP immediately through the same steps as the expiry task: broadcast,
            // Validate.yml commands, region removal, then deletion of the Vips entry.
            getServer().broadcastMessage(ChatColor.RED + "The player " + ChatColor.YELLOW + getVipName(args[0]) + ChatColor.RED + " aren't vip anymore");
            for (String s : getValidar().getStringList("Commands")) {
                getServer().dispatchCommand(getServer().getConsoleSender(), s.replaceAll("<player>", getVipName(args[0])));
            }

            for (String s : getValidar().getStringList("WorldGuard")) {
                if (getServer().getWorld(s.split(":")[1]) != null) {
                    RegionManager mgr = getWorldGuard().getRegionManager(getServer().getWorld(s.split(":")[1]));
                    if (mgr.getRegion(s.split(":")[0]) != null) {
                        ProtectedRegion pregion = mgr.getRegion(s.split(":")[0]);
                        pregion.getMembers().removePlayer(getVipName(args[0]));
                    }
                }
            }
            getVip().set("Vips." + getVipName(args[0]), null);
            saveVip();
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("keyvip")) {
            // The sender is cast to Player, since the player's name is used both for granting and
            // for the stored expiry.
            Player p = (Player) sender;

            if (args.length != 2) {
                p.sendMessage(ChatColor.DARK_RED + "Use /Keyvip <vip> <key>");
                return true;
            }
            if (getKeyGroupaName(args[0]) == null) {
                p.sendMessage(ChatColor.DARK_RED + "Don't have keys for this group");
                return true;
            }
            List<String> l = getkey().getStringList("Keys." + getKeyGroupaName(args[0]));

            // Key matching is exact and case-sensitive. The group name is matched ignoring case.
            if (!(l.contains(args[1]))) {
                p.sendMessage(ChatColor.DARK_RED + "Invalid key.");
                return true;
            }
            // The key is removed and Keys.yml is saved before any benefit is granted, so the key
            // stays consumed even if a later step throws.
            l.remove(args[1]);
            getkey().set("Keys." + getKeyGroupaName(args[0]), l);
            savekey();

            getServer().broadcastMessage(ChatColor.BLUE + "The player " + ChatColor.YELLOW + p.getName() + ChatColor.BLUE + " is the new VIP of this server!");

            for (String s : getvantagem().getStringList("Group." + getKeyGroupaName(args[0]) + ".Messages")) {
                // Each '&' becomes the section sign that Minecraft uses as its colour-code prefix,
                // so "&2" renders as a colour code.
                p.sendMessage(s.replaceAll("&", "\u00a7"));
            }

            for (String s : getvantagem().getStringList("Group." + getKeyGroupaName(args[0]) + ".Commands")) {
                getServer().dispatchCommand(getServer().getConsoleSender(), s.replaceAll("<player>", p.getName()));
            }

            // Group regions use the same "region:world" form as Validate.yml. The player is added
            // as a region member, and missing worlds or regions are skipped.
            for (String s : getvantagem().getStringList("Group." + getKeyGroupaName(args[0]) + ".WorldGuard")) {
                if (getServer().getWorld(s.split(":")[1]) != null) {
                    RegionManager mgr = getWorldGuard().getRegionManager(getServer().getWorld(s.split(":")[1]));
                    if (mgr.getRegion(s.split(":")[0]) != null) {
                        ProtectedRegion pregion = mgr.getRegion(s.split(":")[0]);
                        if (pregion != null) {
                            pregion.getMembers().addPlayer(p.getName());
                        }
                    }
                }
            }

            Calendar c = Calendar.getInstance();
            String data = "";

            // A first-time VIP expires the group's Days after today. Calendar.add rolls over month
            // and year ends, so day 15 of a 31-day month plus 30 days gives day 14 of the next
            // month.
            if (getVipName(p.getName()) == null) {
                c.add(Calendar.DAY_OF_MONTH, getvantagem().getInt("Group." + getKeyGroupaName(args[0]) + ".Days"));
                data = (c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
            } else {
                // An existing VIP's time stacks: the stored day/month/year is rebuilt as a
                // GregorianCalendar, with the month reduced by one because its month index starts
                // at 0, and then Days is added. A stored "20/1" plus 30 days gives "19/2".
                c = new GregorianCalendar(Integer.parseInt(getVip().getString("Vips." + p.getName()).split("/")[2]), Integer.parseInt(getVip().getString("Vips." + p.getName()).split("/")[1]) - 1, Integer.parseInt(getVip().getString("Vips." + p.getName()).split("/")[0]));

                c.add(Calendar.DAY_OF_MONTH, getvantagem().getInt("Group." + getKeyGroupaName(args[0]) + ".Days"));
                data = (c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
            }

            // The date is written without zero padding, for example "5/3" rather than "05/03",
            // which is the form getVipValido splits back apart.
            getVip().set("Vips." + p.getName(), data);
            saveVip();
            return true;
        }
        return false;
    }

    /**
     * Lists the direct child keys of the Group section in Advantages.yml. getConfigurationSection
     * returns null when that section is missing.
     */
    public List<String> getGrupos() {
        List<String> l = new ArrayList<String>();
        for (String s : getvantagem().getConfigurationSection("Group").getKeys(false)) {
            l.add(s);
        }
        return l;
    }

    /**
     * Case-insensitive lookup in Keys.yml. It returns the key as spelled in the file, or null when
     * none matches, and the first match wins.
     */
    public String getKeyGroupaName(String gp) {
        for (String s : getkey().getConfigurationSection("Keys").getKeys(false)) {
            if (s.equalsIgnoreCase(gp)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Same case-insensitive lookup as getKeyGroupaName, but over the groups in Advantages.yml.
     */
    public String getGroupaName(String gp) {
        for (String s : getvantagem().getConfigurationSection("Group").getKeys(false)) {
            if (s.equalsIgnoreCase(gp)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Finds a player's entry in Vips.yml regardless of capitalisation and returns the stored
     * spelling, which callers then use as the path.
     */
    public String getVipName(String gp) {
        for (String s : getVip().getConfigurationSection("Vips").getKeys(false)) {
            if (s.equalsIgnoreCase(gp)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Player name to expiry date under the Vips section. It is loaded by reloadvipData and read
     * and written through getVip and saveVip.
     */
    public FileConfiguration vipData;

    public void reloadconfigData() {
        // configFile is only used for the existence check and by save(). The getConfig() calls
        // elsewhere read JavaPlugin's own configuration, not the config field.
        this.configFile = new File(getDataFolder(), "config.yml");
        try {
            carregarConfig();
        } catch (Exception e) {
            System.out.println("[SpotVip] Config.yml loaded!");
        }
        // The config field is left as an empty YamlConfiguration, which is what save() would write
        // to configFile.
        this.config = new YamlConfiguration();
    }

    public void carregarConfig() throws Exception {
        if (!this.configFile.exists()) {
            // Creates the plugin data folder first. saveDefaultConfig then copies the config.yml
            // bundled in the jar, which is a no-op when the file exists.
            this.configFile.getParentFile().mkdirs();
            saveDefaultConfig();
            System.out.println("[SpotVip] Config.yml created!");
        }
    }

    public void save() throws Exception {
        this.config.save(this.configFile);
    }

    /**
     * Paths are set in onEnable. The reload methods reassign them to the same paths when a file is
     * missing.
     */
    public File vipConfigFile;
    public FileConfiguration keyData;
    public File keyConfigFile;

    public void reloadvipData() {
        // On first start Vips.yml is created with one sample entry so that the Vips section exists
        // for later scans.
        if (!vipConfigFile.exists()) {
            vipConfigFile = new File(getDataFolder(), "VipConfigs/Vips.yml");
            vipData = YamlConfiguration.loadConfiguration(vipConfigFile);
            vipData.set("Vips.DevBravo", "7/7/2020");
            saveVip();
        }
        // The file is always re-read from disk here, so vipData reflects what was saved above or
        // by an earlier run.
        vipData = YamlConfiguration.loadConfiguration(vipConfigFile);
        saveVip();

        // Defaults from a bundled VipConfigs/Vips.yml are attached only if the jar contains one.
        // They fill in values absent from the file and are not written to disk.
        InputStream defConfigStream = getResource("VipConfigs/Vips.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            vipData.setDefaults(defConfig);
        }
    }

    public FileConfiguration validarData;
    public File validarConfigFile;

    public void reloadvalidarData() {
        // Loading a missing file yields an empty configuration, which the block below fills in and
        // saves.
        this.validarData = YamlConfiguration.loadConfiguration(this.validarConfigFile);
        if (!this.validarConfigFile.exists()) {
            this.validarConfigFile = new File(getDataFolder(), "VipConfigs/Validate.yml");

            // "Commands" and "WorldGuard" are only written when Validate.yml does not exist yet.
            // Edits made to those two lists in Validate.yml survive a restart.
            List<String> l = new ArrayList<String>();
            l.add("manudel <player>");
            this.validarData.set("Commands", l);
            List<String> l2 = new ArrayList<String>();
            l2.add("AreaName:WorldName");
            l2.add("viparea:world");
            l2.add("shopvip:flat");
            this.validarData.set("WorldGuard", l2);
            saveValidar();
        }

        InputStream defConfigStream = getResource("VipConfigs/Validate.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            this.validarData.setDefaults(defConfig);
        }
    }

    public FileConfiguration vantagemData;
    public File vantagemConfigFile;

    public void reloadvantagemData() {
        // A missing Advantages.yml is created with one group, Default, built from the same
        // template /groupvip create uses. An existing file is loaded as it is.
        if (!this.vantagemConfigFile.exists()) {
            this.vantagemConfigFile = new File(getDataFolder(), "VipConfigs/Advantages.yml");
            this.vantagemData = YamlConfiguration.loadConfiguration(this.vantagemConfigFile);

            List<String> l = new ArrayList<String>();
            l.add("give <player> 264 64");
            l.add("manuadd <player> Vip");
            this.vantagemData.set("Group.Default.Commands", l);
            List<String> l2 = new ArrayList<String>();
            l2.add("AreaName:WorldName");
            l2.add("viparea:world");
            l2.add("shopvip:flat");
            this.vantagemData.set("Group.Default.WorldGuard", l2);
            List<String> l3 = new ArrayList<String>();
            l3.add("&2Congratulations, you are the new VIP of this server!");
            l3.add("&3your items are delivered for your inventory.");
            this.vantagemData.set("Group.Default.Messages", l3);
            this.vantagemData.set("Group.Default.Days", 30);
            saveVantagem();
        } else {
            this.vantagemData = YamlConfiguration.loadConfiguration(this.vantagemConfigFile);
        }

        InputStream defConfigStream = getResource("VipConfigs/Advantages.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            this.vantagemData.setDefaults(defConfig);
        }
    }

    public void reloadkeyData() {
        // On first start the Default group gets a batch of keys sized by the Keys setting in
        // config.yml. This is why config.yml must be loaded before this method.
        if (!this.keyConfigFile.exists()) {
            this.keyConfigFile = new File(getDataFolder(), "VipConfigs/Keys.yml");
            this.keyData = YamlConfiguration.loadConfiguration(this.keyConfigFile);

            List<String> l = new ArrayList<String>();
            Keys k = new Keys(this);
            for (int i = 0; i < getConfig().getInt("Keys"); i++) {
                l.add(k.key());
            }
            keyData.set("Keys.Default", l);
            savekey();
        } else {
            keyData = YamlConfiguration.loadConfiguration(keyConfigFile);
        }
        // Re-reads the file from disk after either branch so keyData matches the saved state.
        keyData = YamlConfiguration.loadConfiguration(keyConfigFile);

        // When this option is true, Default's keys are regenerated on every enable. Keys of other
        // groups are left untouched.
        if (getConfig().getBoolean("ResetKeysOnServerRestart") == true) {
            Keys k = new Keys(this);
            List<String> l = new ArrayList<String>();
            for (int i = 0; i < getConfig().getInt("Keys"); i++) {
                l.add(k.key());
            }

            keyData.set("Keys.Default", l);
            savekey();
        }

        // Another re-read picks up the regenerated keys written by savekey just above.
        keyData = YamlConfiguration.loadConfiguration(keyConfigFile);

        InputStream defConfigStream = getResource("VipConfigs/Keys.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            this.keyData.setDefaults(defConfig);
        }
    }

    public FileConfiguration getVip() {
        return vipData;
    }

    public FileConfiguration getValidar() {
        return validarData;
    }

    public FileConfiguration getvantagem() {
        return vantagemData;
    }

    public FileConfiguration getkey() {
        return keyData;
    }

    /**
     * Does nothing when the data or its file field is still null, as before reloadvipData has run.
     * An IOException is printed to the console instead of being thrown, so callers continue.
     */
    public void saveVip() {
        if ((vipData == null) || (vipConfigFile == null)) {
            return;
        }
        try {
            getVip().save(vipConfigFile);
        } catch (IOException ex) {
            System.out.println("[SpotPlus] ERROR on vip save: " + ex);
        }
    }

    /**
     * Writes validarData back to Validate.yml under the same null and IOException handling as
     * saveVip.
     */
    public void saveValidar() {
        if ((this.validarData == null) || (this.validarConfigFile == null)) {
            return;
        }
        try {
            getValidar().save(this.validarConfigFile);
        } catch (IOException ex) {
            System.out.println("[SpotPlus] ERROR on validate save: " + ex);
        }
    }

    /**
     * Called after every change to group definitions, both at first-start seeding and from
     * /groupvip.
     */
    public void saveVantagem() {
        if ((this.vantagemData == null) || (this.vantagemConfigFile == null)) {
            return;
        }
        try {
            getvantagem().save(this.vantagemConfigFile);
        } catch (IOException ex) {
            System.out.println("[SpotPlus] ERROR on advantage save: " + ex);
        }
    }

    /**
     * Called after key generation, group removal and each redeemed key, so that a used key is gone
     * from Keys.yml at once.
     */
    public void savekey() {
        if ((this.keyData == null) || (this.keyConfigFile == null)) {
            return;
        }
        try {
            getkey().save(this.keyConfigFile);
        } catch (IOException ex) {
            System.out.println("[SpotPlus] ERROR on keys saves: " + ex);
        }
    }

    /**
     * Paired with config for carregarConfig and save(). Neither feeds the getConfig() reads used
     * for Keys, PermanentVip and ResetKeysOnServerRestart.
     */
    public File configFile;
    public FileConfiguration config;
}
