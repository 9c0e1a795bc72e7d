/*
 * Tests the plugin end to end. A Server is built on a temporary folder and loads the compiled
 * plugin from target/classes, then takes typed lines, and everything it prints is caught from
 * System.out. Each test calls start, optionally writing config.yml first, and drives commands
 * through type. It then checks the captured text and the YAML files under plugins/SpotVip. file
 * reads those files while holding the server's monitor, the lock Server takes for each typed line
 * and timer task, so a read cannot overlap either. stopServer ends each test by stopping the
 * server and putting System.out back.
 */
package CyviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the plugin as the stand-in server loads it: plugin.yml, onEnable, typed commands, the timer.
public class SpotVipTest {
    /**
     * Each test gets a fresh root, so plugins/SpotVip starts empty unless the test writes into it
     * first.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The process's real output stream, kept so stopServer can put it back.
     */
    private final PrintStream console = System.out;
    /**
     * type resets this buffer, so tests that read it directly see only what was printed since the
     * last type call or since start.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private SpotVip plugin;

    @Before
    public void captureOutput() throws Exception {
        // Autoflush makes each println land in out at once, and UTF-8 keeps the section sign of
        // colour codes intact when read back with toString("UTF-8").
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void stopServer() {
        // stop does nothing when server is null, so a test that already stopped the server is not
        // stopped twice.
        stop();
        System.setOut(console);
    }

    private void start(String... config) throws Exception {
        // The file is written before the server loads the plugin, so the plugin's first read of
        // config.yml sees these lines.
        if (config.length > 0) {
            write("config.yml", config);
        }
        server = new Server(folder.getRoot());
        // The folder must already hold plugin.yml and the compiled plugin, so the build has to run
        // before these tests.
        plugin = (SpotVip) server.load(new File("target/classes"));
    }

    private void stop() {
        if (server != null) {
            server.handle("stop");
            // Marks the server as stopped, so a later stop call or file call no longer uses it.
            server = null;
        }
    }

    private String type(String... lines) throws Exception {
        // Clears earlier output, so the returned text holds only what these lines and any timer
        // task running between them printed.
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    private YamlConfiguration file(String name) {
        // Locks on the test object when no server runs, only to have some monitor to take.
        synchronized (server == null ? this : server) {
            // Rereads the file from disk on each call; a missing file gives an empty
            // configuration, so absent keys read as null, 0 or an empty list.
            return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/SpotVip/" + name));
        }
    }

    private void write(String name, String... lines) throws Exception {
        File file = new File(folder.getRoot(), "plugins/SpotVip/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.asList(lines));
    }

    private String key() {
        // First key of the Default group; an empty list makes get(0) throw.
        return file("VipConfigs/Keys.yml").getStringList("Keys.Default").get(0);
    }

    private static String date(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        // Calendar months start at 0, hence the +1; no zero padding, so 5 January 2030 plus 30
        // days gives "4/2/2030".
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    private static void assertSays(String said, String... parts) {
        for (String part : parts) {
            // The failure message shows the missing part together with the whole output.
            assertTrue("missing: " + part + "\nin:\n" + said, said.contains(part));
        }
    }

    @Test
    public void enableWritesItsFilesAndDisablePrintsItsLine() throws Exception {
        start();
        assertEquals("NORMAL", file("config.yml").getString("KeyStyle"));
        assertEquals("7/7/2020", file("VipConfigs/Vips.yml").getString("Vips.DevBravo"));
        assertEquals(10, file("VipConfigs/Keys.yml").getStringList("Keys.Default").size());
        assertEquals(30, file("VipConfigs/Advantages.yml").getInt("Group.Default.Days"));
        assertEquals(Arrays.asList("manudel <player>"), file("VipConfigs/Validate.yml").getStringList("Commands"));
        // type("stop") has already stopped the server, and clearing it keeps stopServer from
        // disabling the plugins a second time.
        assertSays(type("stop"), "[SpotVip] Plugin unloaded!");
        server = null;
    }

    @Test
    public void keyStylesGiveTheirShapes() throws Exception {
        start();
        Keys keys = new Keys(plugin);
        String letter = "[welcspamyjkfoq0-9]{11}";
        // Styles are matched in any case ("easy", "Normal", "HARD"), while an unknown style such
        // as MEDIUM returns an error string instead of throwing.
        plugin.getConfig().set("KeyStyle", "easy");
        assertTrue(keys.key().matches("\\d{1,9}"));
        plugin.getConfig().set("KeyStyle", "Normal");
        assertTrue(keys.key().matches(letter));
        plugin.getConfig().set("KeyStyle", "HARD");
        assertTrue(keys.key().matches(letter + "-" + letter + "-" + letter));
        plugin.getConfig().set("KeyStyle", "MEDIUM");
        assertEquals("ERRO:config.yml incorrectly configured. Fix in KeyStile", keys.key());
    }

    @Test
    public void genkeysRenewsEveryGroupsKeysForOperatorsOnly() throws Exception {
        start();
        type("op admin", "admin /groupvip create Gold");
        YamlConfiguration before = file("VipConfigs/Keys.yml");
        // bob is not an operator, so the refusal must leave the Default keys untouched.
        assertSays(type("bob /genkeys"), "[to bob] §4You can not use this command!");
        assertEquals(before.getStringList("Keys.Default"), file("VipConfigs/Keys.yml").getStringList("Keys.Default"));

        // The console counts as an operator; every group, Gold included, gets 10 new keys that
        // differ from the old ones.
        assertSays(type("/genkeys"), "[to CONSOLE] §aHave been generated §e10§a keys!");
        YamlConfiguration after = file("VipConfigs/Keys.yml");
        for (String group : new String[] {"Keys.Default", "Keys.Gold"}) {
            assertEquals(10, after.getStringList(group).size());
            assertNotEquals(before.getStringList(group), after.getStringList(group));
        }
    }

    @Test
    public void groupvipCreatesListsAndRemovesGroups() throws Exception {
        start();
        // "criar" is no subcommand, so usage is shown; creating "GOLD" after "Gold" is refused, so
        // the duplicate check ignores case.
        assertSays(type("op admin", "admin /groupvip", "admin /groupvip criar Gold", "admin /groupvip create GOLD", "admin /groupvip list"),
                "Use /groupvip <create, remove, list>", "Group §eGold§a created!", "This group already exist!", "[to admin] §eDefault", "[to admin] §eGold");
        assertEquals(10, file("VipConfigs/Keys.yml").getStringList("Keys.Gold").size());
        assertEquals(30, file("VipConfigs/Advantages.yml").getInt("Group.Gold.Days"));

        // The lower-case name removes Gold; the second removal finds nothing.
        assertSays(type("admin /groupvip remove gold", "admin /groupvip remove gold"), "Group removed successfull!", "This group does not exist!");
        assertFalse(file("VipConfigs/Keys.yml").contains("Keys.Gold"));
        assertFalse(file("VipConfigs/Advantages.yml").contains("Group.Gold"));
    }

    @Test
    public void keylistShowsTheGroupsKeysOrTheGroups() throws Exception {
        start();
        // A known group in any case lists its keys; an unknown one gives an error and the list of
        // groups.
        assertSays(type("op admin", "admin /keylist default", "admin /keylist Gold"),
                "[to admin] " + key(), "This group does not exist.", "[to admin] §eDefault");
    }

    @Test
    public void keyvipGrantsTheGroupOnceAKey() throws Exception {
        start();
        String key = key();
        // The region is defined before alice's key, so she can be added to it; bob's reuse of the
        // same key fails because redeeming it consumed it.
        assertSays(type("/rg define viparea world", "alice /keyvip default " + key, "/rg info viparea world", "bob /keyvip Default " + key),
                "[Broadcast] §9The player §ealice§9 is the new VIP of this server!",
                "[to alice] §2Congratulations, you are the new VIP of this server!",
                "[Dispatched] give alice 264 64", "Region viparea members: [alice]", "[to bob] §4Invalid key.");
        // The Default group's 30 days are counted from today.
        assertEquals(date(Calendar.DAY_OF_MONTH, 30), file("VipConfigs/Vips.yml").getString("Vips.alice"));
        assertFalse(file("VipConfigs/Keys.yml").getStringList("Keys.Default").contains(key));
    }

    @Test
    public void validateShowsOperatorsAnyoneAndVipsThemselves() throws Exception {
        start();
        type("op admin", "alice /keyvip Default " + key());
        String date = date(Calendar.DAY_OF_MONTH, 30);
        // The name is matched in any case; a VIP can check themselves without an argument, a
        // non-VIP non-operator is refused, and an operator asking about a non-VIP gets "not
        // found".
        assertSays(type("admin /Validate ALICE", "alice /validate", "bob /validate", "admin /validate bob"),
                "[to admin] §6alice: §c" + date, "[to alice] §6alice: §c" + date,
                "[to bob] §4You can not use this command!", "[to admin] §4Player not found in VIP list.");
    }

    @Test
    public void removevipCancelsTheVip() throws Exception {
        start();
        type("op admin", "/rg define viparea world", "alice /keyvip Default " + key());
        // The command name is matched in any case; removal runs Validate.yml's command with the
        // player's name and empties the region, and a second removal reports that the player is
        // not VIP.
        assertSays(type("admin /Removevip alice", "/rg info viparea world", "alice /validate", "admin /removevip alice"),
                "[Broadcast] §cThe player §ealice§c aren't vip anymore", "[Dispatched] manudel alice",
                "Region viparea members: []", "[to alice] §4You can not use this command!", "[to admin] §4This player aren't vip.");
        assertFalse(file("VipConfigs/Vips.yml").contains("Vips.alice"));
    }

    @Test
    public void expiryTimerTakesADueVipAway() throws Exception {
        start();
        type("/rg define viparea world");
        // The default Vips.yml lists DevBravo with a past date, so DevBravo is added to the region
        // for the timer to take out.
        plugin.getWorldGuard().getRegionManager(server.getWorld("world")).getRegion("viparea").getMembers().addPlayer("DevBravo");
        Thread.sleep(2000);
        // out is read before type resets it, since Java evaluates the left operand first, so the
        // timer's earlier broadcast is kept.
        assertSays(out.toString("UTF-8") + type("/rg info viparea world"), "[Broadcast] §cThe §eDevBravo§c' VIP have expired.",
                "[Dispatched] manudel DevBravo", "Region viparea members: []");
        assertTrue(file("VipConfigs/Vips.yml").getConfigurationSection("Vips").getKeys(false).isEmpty());
    }

    @Test
    public void spotvipGivesOperatorsHelpAndEveryoneCredits() throws Exception {
        start();
        assertSays(type("op admin", "admin /spotvip", "bob /SpotVip credits", "bob /spotvip"),
                "[to admin] §a/keyvip - Activate 1 vip", "[to bob] §a=§e      Developer and creator: DevAlpha",
                "[to bob] §4You can not use this command!");
    }

    @Test
    public void aDateIsDueWhenItIsNotAfterToday() throws Exception {
        // With PermanentVip the past DevBravo entry survives the wait, so no timer removed it.
        start("PermanentVip: true");
        Thread.sleep(2000);
        assertEquals("no timer with PermanentVip", "7/7/2020", file("VipConfigs/Vips.yml").getString("Vips.DevBravo"));
        // Holding the server's monitor keeps typed lines and timer tasks from touching the
        // in-memory VIP list between set and check.
        synchronized (server) {
            // DevBravo is removed so carl is the only entry; the test expects getVipValido to
            // return carl's name when his date is due and null otherwise.
            plugin.getVip().set("Vips.DevBravo", null);
            // Yesterday, today, a month ago and a year ago all count as due; each date is also the
            // assertion message.
            for (String due : new String[] {date(Calendar.DAY_OF_MONTH, -1), date(Calendar.DAY_OF_MONTH, 0), date(Calendar.MONTH, -1), date(Calendar.YEAR, -1)}) {
                plugin.getVip().set("Vips.carl", due);
                assertEquals(due, "carl", plugin.getVipValido());
            }
            for (String later : new String[] {date(Calendar.DAY_OF_MONTH, 1), date(Calendar.MONTH, 1), date(Calendar.YEAR, 1)}) {
                plugin.getVip().set("Vips.carl", later);
                assertNull(later, plugin.getVipValido());
            }
        }
    }

    @Test
    public void keyvipStacksDaysOnAListedVipsDateAcrossAYearsEnd() throws Exception {
        start();
        synchronized (server) {
            // Set in memory; the key's 30 days are added to this date rather than to today, so
            // 25/12/2030 becomes 24/1/2031 across the year's end.
            plugin.getVip().set("Vips.alice", "25/12/2030");
        }
        type("alice /keyvip Default " + key());
        assertEquals("24/1/2031", file("VipConfigs/Vips.yml").getString("Vips.alice"));
    }

    @Test
    public void resetKeysOnServerRestartRenewsDefaultsKeysAlone() throws Exception {
        start();
        type("op admin", "admin /groupvip create Gold");
        YamlConfiguration before = file("VipConfigs/Keys.yml");
        stop();
        // Replaces config.yml with this single line before the restart.
        write("config.yml", "ResetKeysOnServerRestart: true");
        start();
        List<String> keys = file("VipConfigs/Keys.yml").getStringList("Keys.Default");
        assertEquals(10, keys.size());
        assertNotEquals(before.getStringList("Keys.Default"), keys);
        // Only Default is renewed; Gold's keys are the same as before the restart.
        assertEquals(before.getStringList("Keys.Gold"), file("VipConfigs/Keys.yml").getStringList("Keys.Gold"));
    }

    @Test
    public void validateEditsAreKeptAcrossARestart() throws Exception {
        start();
        stop();
        // Each WorldGuard entry pairs a region with a world; the shopvip one in flat is the entry
        // the assertions check.
        write("VipConfigs/Validate.yml", "Commands: ['lp user <player> clear']", "WorldGuard: ['nowhere:nether', 'shopvip:flat']");
        start();
        // Gives the timer time to expire DevBravo with the edited command.
        Thread.sleep(2000);
        String said = out.toString("UTF-8") + type("op admin", "/rg define shopvip flat", "alice /keyvip Default " + key(), "admin /removevip alice", "/rg info shopvip flat");
        assertSays(said, "[Dispatched] lp user DevBravo clear", "[Dispatched] lp user alice clear", "Region shopvip members: []");
        // The edited command fully replaces manudel, both for timer expiry and for removevip.
        assertFalse(said.contains("manudel"));
    }
}
