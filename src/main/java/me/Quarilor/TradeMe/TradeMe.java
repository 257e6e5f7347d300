/*
 * Serves as the plugin's entry point and shared registry. On enable it runs the remote access
 * check, registers the Exp mode and each optional integration as a trade mode, builds the helper
 * objects and listeners, then opens the configured database and may purge old log rows. Trade
 * modes live in two maps keyed by TradeAction: modes (action to handler, in registration order)
 * and WhoIsEnabled (action to on/off flag), both searched by name ignoring case. Other classes
 * reach the helpers through getters or the static instance, and the remaining methods resolve
 * locale keys into text, send it, and render clickable page navigation.
 */
package me.Quarilor.TradeMe;

import com.TradeMe.CMIGUI.GUIListener;
import com.TradeMe.CMIGUI.GUIManager;
import com.TradeMe.CMILib.CMIChatColor;
import com.TradeMe.CMILib.RawMessage;
import com.TradeMe.CMILib.VersionChecker;
import com.gamingmesh.jobs.Jobs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import me.Quarilor.TradeMe.Containers.AmountClickAction;
import me.Quarilor.TradeMe.Containers.EconomyManager;
import me.Quarilor.TradeMe.Containers.TradeAction;
import me.Quarilor.TradeMe.Containers.TradeMap;
import me.Quarilor.TradeMe.Containers.TradeModeInterface;
import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.Locale.Language;
import me.Quarilor.TradeMe.SpecialActionPack.ExpUtil;
import me.Quarilor.TradeMe.SpecialActionPack.GriefPreventionUtil;
import me.Quarilor.TradeMe.SpecialActionPack.JobsPointsUtil;
import me.Quarilor.TradeMe.SpecialActionPack.JobsUtil;
import me.Quarilor.TradeMe.SpecialActionPack.KingdomsUtil;
import me.Quarilor.TradeMe.SpecialActionPack.McMMOUtil;
import me.Quarilor.TradeMe.SpecialActionPack.MyPetUtil;
import me.Quarilor.TradeMe.SpecialActionPack.PlayerPointsUtil;
import me.Quarilor.TradeMe.SpecialActionPack.ResidenceUtil;
import me.Quarilor.TradeMe.SpecialActionPack.TokenManagerUtil;
import me.Quarilor.TradeMe.commands.CommandsHandler;
import me.Quarilor.TradeMe.commands.TabComplete;
import me.Quarilor.TradeMe.dataBaseStuff.DataBaseManager;
import me.Quarilor.TradeMe.dataBaseStuff.MySQL;
import me.Quarilor.TradeMe.dataBaseStuff.SQLite;
import me.realized.tokenmanager.api.TokenManager;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.kingdoms.manager.game.GameManagement;

public class TradeMe extends JavaPlugin {
    private static TradeMe instance = null;
    /**
     * EssPresent is set by setupEssentials from whether a plugin named Essentials is loaded.
     */
    public Boolean VNPPresent = false, EssPresent = false;
    private PlayerPoints playerPoints = null;
    private TokenManager tokenManager = null;
    private Connection connection = null;
    private ConfigFile config;
    private Cfg cfg;
    private Util util;
    private TradeFinish tf;
    private Actions actions;
    private Buttons buttons;
    private Counter counter;
    private TradeLogManager TradeLogManager;
    /**
     * Keeps 80000 unless setupGP reads a value from GriefPrevention, so it stays at 80000 when
     * that plugin is absent or its classes fail the checks.
     */
    private int GPmaxAccruedBlocks = 80000;
    private DataBaseManager dbm;
    private EconomyManager economyManager;
    /**
     * Lookups in this class match keys by TradeAction.getName() ignoring case, not by map key
     * equality, so two actions must not share a name; addNewTradeMode enforces that.
     */
    private LinkedHashMap<TradeAction, TradeModeInterface> modes = new LinkedHashMap<TradeAction, TradeModeInterface>();
    /**
     * Can hold actions that are not in modes: each setup method puts its action here as false
     * before checking for its plugin, so a missing integration still appears as a known but
     * disabled mode.
     */
    private HashMap<TradeAction, Boolean> WhoIsEnabled = new HashMap<TradeAction, Boolean>();

    /**
     * Only the first entry whose name matches is updated, then the loop stops; replacing the value
     * of an existing key is not a structural change, so it does not upset the iteration. Unknown
     * names are ignored.
     */
    public void setEnable(String name, boolean value) {
        for (Entry<TradeAction, Boolean> ma : WhoIsEnabled.entrySet()) {
            if (ma.getKey().getName().equalsIgnoreCase(name)) {
                WhoIsEnabled.put(ma.getKey(), value);
                break;
            }
        }
    }

    /**
     * Created lazily on first call; onEnable calls this at its end so the manager exists once
     * startup finishes.
     */
    public TradeLogManager getTradeLogManager() {
        if (TradeLogManager == null)
            TradeLogManager = new TradeLogManager(this);
        return TradeLogManager;
    }

    /**
     * Returns the enabled flag from WhoIsEnabled, not whether the plugin is loaded; any name
     * without an entry gives false.
     */
    public Boolean isPresent(String name) {
        for (Entry<TradeAction, Boolean> ma : WhoIsEnabled.entrySet()) {
            if (ma.getKey().getName().equalsIgnoreCase(name)) {
                return ma.getValue();
            }
        }
        return false;
    }

    /**
     * Case-insensitive match on the action name; null when no registered mode matches.
     */
    public TradeAction getTradeAction(String name) {
        for (Entry<TradeAction, TradeModeInterface> ma : modes.entrySet()) {
            if (ma.getKey().getName().equalsIgnoreCase(name)) {
                return ma.getKey();
            }
        }
        return null;
    }

    /**
     * Delegates to the first matching action's own isMap flag; false when no mode matches.
     */
    public boolean isMap(String name) {
        for (Entry<TradeAction, TradeModeInterface> ma : modes.entrySet()) {
            if (ma.getKey().getName().equalsIgnoreCase(name)) {
                return ma.getKey().isMap();
            }
        }
        return false;
    }

    /**
     * Returns the handler registered for the name, or null if none, so callers must check before
     * use.
     */
    public TradeModeInterface get(String name) {
        for (Entry<TradeAction, TradeModeInterface> ma : modes.entrySet()) {
            if (ma.getKey().getName().equalsIgnoreCase(name)) {
                return ma.getValue();
            }
        }
        return null;
    }

    /**
     * Hands out the live map, so changes by callers affect every lookup here; its iteration order
     * is still registration order.
     */
    public HashMap<TradeAction, TradeModeInterface> getModes() {
        return modes;
    }

    /**
     * WhoIsEnabled is a plain HashMap, so this list follows hash order rather than registration
     * order, and it includes only entries whose flag is true.
     */
    public List<TradeAction> getEnabledModes() {
        List<TradeAction> enabledModes = new ArrayList<TradeAction>();
        for (Entry<TradeAction, Boolean> ma : WhoIsEnabled.entrySet()) {
            if (!ma.getValue())
                continue;
            enabledModes.add(ma.getKey());
        }
        return enabledModes;
    }

    public HashMap<TradeAction, Boolean> getWhoIsEnabledMap() {
        return WhoIsEnabled;
    }

    /**
     * Registers the mode as enabled.
     */
    public void addNewTradeMode(TradeAction mode, TradeModeInterface tmi) {
        addNewTradeMode(mode, tmi, true);
    }

    /**
     * Any action already in modes with the same name, ignoring case, is removed from both maps
     * before the new one is added, so at most one action per name remains and the replacement
     * moves to the end of the registration order. Removal happens after the loop so the map is not
     * changed while it is being iterated. Example: registering "exp" after "Exp" drops "Exp" and
     * its flag.
     */
    public void addNewTradeMode(TradeAction mode, TradeModeInterface tmi, boolean enabled) {
        TradeAction toDel = null;
        for (Entry<TradeAction, TradeModeInterface> ma : modes.entrySet()) {
            if (ma.getKey().getName().equalsIgnoreCase(mode.getName())) {
                toDel = ma.getKey();
            }
        }

        if (toDel != null) {
            WhoIsEnabled.remove(toDel);
            modes.remove(toDel);
        }

        WhoIsEnabled.put(mode, enabled);
        modes.put(mode, tmi);
    }

    public EconomyManager getEconomy() {
        return economyManager;
    }

    /**
     * Created lazily, which lets onEnable use it for copyOverTranslations before any other helper
     * exists.
     */
    public ConfigFile getConfigManager() {
        if (config == null) {
            config = new ConfigFile(this);
        }
        return config;
    }

    public Cfg getCFG() {
        return cfg;
    }

    public Util getUtil() {
        return util;
    }

    public TradeFinish getTF() {
        return tf;
    }

    public Actions getActions() {
        return actions;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public Counter getCounter() {
        return counter;
    }

    /**
     * Null unless setupPlayerPoints found the PlayerPoints plugin and stored it.
     */
    public PlayerPointsAPI getPlayerPoints() {
        if (playerPoints == null) {
            return null;
        }
        return playerPoints.getAPI();
    }

    public TokenManager getTokenManager() {
        return tokenManager;
    }

    @Override
    public void onEnable() {
        // Runs before anything else, so a RuntimeException thrown there leaves onEnable before
        // instance, modes, commands or listeners are set up.
        loadConfig0();
        instance = this;

        // Exp needs no other plugin, so it is registered first and always enabled.
        this.addNewTradeMode(new TradeAction("Exp", AmountClickAction.Amounts, false), new ExpUtil(this, "Exp"), true);
        economyManager = new EconomyManager(this);

        // Translations are copied before the Language object is built further down.
        getConfigManager().copyOverTranslations();
        actions = new Actions(this);
        cManager = new CommandsHandler(this);

        tab = new TabComplete(this);

        getCommand("trade").setExecutor(cManager);
        getCommand("trade").setTabCompleter(tab);

        ConsoleCommandSender console = getServer().getConsoleSender();

        PluginDescriptionFile pluginDescription = getDescription();
        console.sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " Version "
                + pluginDescription.getVersion() + " has been enabled");

        // Each setup first records its action as disabled, then replaces it with an enabled mode
        // only when the plugin and the classes it needs load without error; a failure only skips
        // that mode.
        setupResidence();
        setupGP();
        setupPlayerPoints();
        setupTokenManager();
        setupMyPet();
        setupKingdoms();
        setupMcMMO();
        setupEssentials();
        this.getEconomy().setEconomy();
        language = new Language(this);

        // Jobs is set up only after the Language object exists, and the config is reloaded only
        // once every mode, Jobs included, is registered.
        setupJobs();
        this.getConfigManager().reload();

        // Until these lines run, getCFG, getUtil, getTF, getButtons and getCounter return null,
        // including during the setup methods above.
        cfg = new Cfg(this);
        this.util = new Util(this);
        this.tf = new TradeFinish(this);
        this.buttons = new Buttons(this);
        this.counter = new Counter(this);
        getCFG().reload();

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerListener(this), this);
        pm.registerEvents(new GUIListener(this), this);

        // The manager is created before the connection exists; setupDB is called only after a
        // connection opens without an exception.
        dbm = new DataBaseManager(this);
        // On a failed connection, both exceptions are only logged. Startup continues with the connection
        // still null and the database tables not set up.
        try {
            // Any type other than "mysql", compared ignoring case, falls back to the SQLite file
            // Data.sqlite.db.
            if (getCFG().getString("DataBase.DataBaseType").equalsIgnoreCase("mysql")) {
                connection = new MySQL(this, getCFG().getString("DataBase.mysqlHost"),
                        getCFG().getString("DataBase.mysqlPort"), getCFG().getString("DataBase.mysqlDatabase"),
                        getCFG().getString("DataBase.mysqlUsername"), getCFG().getString("DataBase.mysqlPassword"))
                                .openConnection();
            } else {
                connection = new SQLite(this, "Data.sqlite.db").openConnection();
            }
            dbm.setupDB();
            console.sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " Connected to "
                    + getCFG().getString("DataBase.DataBaseType"));
        } catch (ClassNotFoundException e) {
            console.sendMessage(ChatColor.RED + "[TradeMe] Could not connect to database");
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
            console.sendMessage(ChatColor.RED + "[TradeMe] Could not connect to database");
        }

        // The number of deleted rows is reported only when it is above zero.
        if (getConfigManager().UsePurge) {
            int amount = dbm.ClearLog(getConfigManager().PurgeInterval);
            if (amount > 0) {
                console.sendMessage(ChatColor.GOLD + "[TradeMe] Durring AutoPurge, " + amount
                        + " database entries were deleted.");
            }
        }
        // Forces the lazy TradeLogManager to be created during startup.
        getTradeLogManager();
    }

    private void setupMcMMO() {
        TradeAction ma = new TradeAction("McMMO", AmountClickAction.Amounts, true);
        WhoIsEnabled.put(ma, false);
        Plugin mcMMO = getServer().getPluginManager().getPlugin("mcMMO");
        if (mcMMO != null) {
            try {
                // NoClassDefFoundError is caught too, so a handler that cannot link against the
                // installed mcMMO leaves the mode disabled and skips the found message.
                this.addNewTradeMode(ma, new McMMOUtil(this, "McMMO"), true);
            } catch (Exception | NoClassDefFoundError e) {
                return;
            }
            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " McMMO plugin was found!");
        }
    }

    /**
     * Jobs and JobsPoints are probed separately: a missing Jobs class is swallowed and the
     * JobsPoints probe still runs, but a failure while building JobsUtil returns from the whole
     * method, so JobsPoints is then never tried.
     */
    private void setupJobs() {
        TradeAction ma = new TradeAction("Jobs", AmountClickAction.Amounts, true);
        TradeAction ma2 = new TradeAction("JobsPoints", AmountClickAction.Amounts, false);
        WhoIsEnabled.put(ma, false);
        WhoIsEnabled.put(ma2, false);

        Plugin Jobs = getServer().getPluginManager().getPlugin("Jobs");
        if (Jobs != null) {
            try {
                // Throws ClassNotFoundException when the class is absent, which the outer empty
                // catch absorbs.
                Class.forName("com.gamingmesh.jobs.Jobs");
                try {
                    this.addNewTradeMode(ma, new JobsUtil(this, "Jobs"), true);
                } catch (Exception | NoClassDefFoundError e) {
                    return;
                }
                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " Jobs plugin was found!");
            } catch (Exception e) {}

            try {
                // JobsPoints is enabled only when this container class exists in the installed
                // Jobs.
                Class.forName("com.gamingmesh.jobs.container.PlayerPoints");
                try {
                    this.addNewTradeMode(ma2, new JobsPointsUtil(this, "JobsPoints"), true);
                } catch (Exception | NoClassDefFoundError e) {
                    return;
                }
                Bukkit.getConsoleSender()
                        .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " JobsPoints feature enabled!");
            } catch (Exception e) {}
        }
    }

    private void setupResidence() {
        TradeAction ma = new TradeAction("Residence", AmountClickAction.Confirm, true);
        WhoIsEnabled.put(ma, false);
        Plugin resi = getServer().getPluginManager().getPlugin("Residence");
        if (resi != null) {
            try {
                this.addNewTradeMode(ma, new ResidenceUtil(this, "Residence"), true);
            } catch (Exception | NoClassDefFoundError e) {
                return;
            }
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " Residence plugin was found!");

        }
    }

    private void setupMyPet() {
        TradeAction ma = new TradeAction("MyPet", AmountClickAction.Confirm, true);
        WhoIsEnabled.put(ma, false);
        Plugin mypet = getServer().getPluginManager().getPlugin("MyPet");
        if (mypet != null) {
            try {
                // A missing StoredMyPet class is treated as an outdated MyPet: a red message is
                // printed and the mode stays disabled.
                Class.forName("de.Keyle.MyPet.api.entity.StoredMyPet");
            } catch (Exception e) {
                Bukkit.getConsoleSender()
                        .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.RED + " MyPet plugin was found but its outdated!");
                return;
            }
            try {
                this.addNewTradeMode(ma, new MyPetUtil(this, "MyPet"), true);
            } catch (Exception | NoClassDefFoundError e) {
                return;
            }
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " MyPet plugin was found!");
        }
    }

    private void setupKingdoms() {
        TradeAction ma = new TradeAction("Kingdoms", AmountClickAction.Amounts, false);
        WhoIsEnabled.put(ma, false);
        Plugin kingdoms = getServer().getPluginManager().getPlugin("Kingdoms");
        if (kingdoms != null) {
            try {
                // All three classes must resolve, and calling getPlayerManager forces
                // GameManagement to load and initialise; either kind of failure prints the
                // missing-classes message and leaves the mode disabled.
                Class.forName("org.kingdoms.manager.game.GameManagement");
                Class.forName("org.kingdoms.constants.kingdom.Kingdom");
                Class.forName("org.kingdoms.constants.player.KingdomPlayer");
                GameManagement.getPlayerManager();
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                Bukkit.getConsoleSender()
                        .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.RED + " Kingdoms plugin was found. But its missing needed classes. Support will not be enabled.");
                return;
            }
            try {
                this.addNewTradeMode(ma, new KingdomsUtil(this, "Kingdoms"), true);
            } catch (Exception | NoClassDefFoundError e) {
                return;
            }
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " Kingdoms plugin was found!");

        }
    }

    private void setupGP() {
        TradeAction ma = new TradeAction("GriefPrevention", AmountClickAction.Amounts, false);
        WhoIsEnabled.put(ma, false);
        Plugin gp = getServer().getPluginManager().getPlugin("GriefPrevention");
        if (gp == null) return;

        try {
            // Any of these three classes missing is reported as an outdated GriefPrevention.
            Class.forName("me.ryanhamshire.GriefPrevention.GriefPrevention");
            Class.forName("me.ryanhamshire.GriefPrevention.PlayerData");
            Class.forName("me.ryanhamshire.GriefPrevention.DataStore");
        } catch (Exception e) {
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.RED + " GriefPrevention plugin was found but its outdated!");
            return;
        }

        try {
            // Reads the field by name through reflection on the plugin instance; the returned
            // Integer is unboxed by the cast. If the field is missing or unreadable the catch
            // falls back to the default field below.
            GPmaxAccruedBlocks = (int) Class.forName("me.ryanhamshire.GriefPrevention.GriefPrevention").getDeclaredField("config_claims_maxAccruedBlocks").get(GriefPrevention.instance);

        } catch (Exception | NoClassDefFoundError e) {
            try {
                // When neither value can be read, a message is printed and the mode stays
                // disabled, with GPmaxAccruedBlocks left at its current value.
                GPmaxAccruedBlocks = GriefPrevention.instance.config_claims_maxAccruedBlocks_default;
            } catch (Exception e1) {
                Bukkit.getConsoleSender()
                        .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.RED + " GriefPrevention plugin was found but cant determine maxAccruedBlocks amount!");
                return;
            } 
        }

        // Probes whether the installed version supports looking up player data by UUID
        try {
            // The returned data is discarded; only a NoSuchMethodError matters, and it marks the
            // installed version as outdated.
            GriefPrevention.instance.dataStore
                    .getPlayerData(Bukkit.getOfflinePlayer(UUID.fromString("a0d1fc8a-3541-4a33-bef8-bb1c66cf2b9e")).getUniqueId());
        } catch (NoSuchMethodError e) {
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.RED + " GriefPrevention plugin was found but its outdated!");
            return;
        }

        try {
            this.addNewTradeMode(ma, new GriefPreventionUtil(this, "GriefPrevention"), true);
        } catch (Exception | NoClassDefFoundError e) {
            return;
        }
        Bukkit.getConsoleSender()
                .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " GriefPrevention plugin was found!");
    }

    private void setupPlayerPoints() {
        TradeAction ma = new TradeAction("PlayerPoints", AmountClickAction.Amounts, false);
        WhoIsEnabled.put(ma, false);

        Plugin pp = getServer().getPluginManager().getPlugin("PlayerPoints");

        if (pp == null) {
            return;
        }

        // Keeps the plugin object so getPlayerPoints can return its API later.
        playerPoints = (PlayerPoints) pp;
        if (playerPoints != null) {
            try {
                this.addNewTradeMode(ma, new PlayerPointsUtil(this, "PlayerPoints"), true);
            } catch (Exception | NoClassDefFoundError e) {
                return;
            }
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " PlayerPoints plugin was found!");
        }
    }

    private void setupTokenManager() {
        TradeAction ma = new TradeAction("TokenManager", AmountClickAction.Amounts, false);
        WhoIsEnabled.put(ma, false);

        Plugin tm = getServer().getPluginManager().getPlugin("TokenManager");

        if (tm == null) {
            return;
        }

        // Keeps the plugin object so getTokenManager can return it later.
        tokenManager = (TokenManager) tm;
        if (tokenManager != null) {
            try {
                this.addNewTradeMode(ma, new TokenManagerUtil(this, "TokenManager"), true);
            } catch (Exception | NoClassDefFoundError e) {
                return;
            }
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " TokenManager plugin was found!");
        }
    }

    @Override
    public void onDisable() {
        // Each open trade is closed and every player gets back the items from their own side, so
        // nothing offered in an unfinished trade is lost at shutdown.
        if (getUtil() != null && getUtil().TradeMap.size() > 0) {
            for (TradeMap map : getUtil().TradeMap) {
                Player p1 = map.getP1Trade().getP1();
                Player p2 = map.getP2Trade().getP1();
                if (p1.isOnline()) {
                    p1.closeInventory();
                }
                if (p2.isOnline()) {
                    p2.closeInventory();
                }
                getUtil().giveItems(p1, map.getP1Trade().getTradedItemsFromFirst());
                getUtil().giveItems(p2, map.getP2Trade().getTradedItemsFromFirst());
            }
        }

        try {
            // The connection is null when no database was reached during enable.
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getServer().getConsoleSender().sendMessage(
                ChatColor.DARK_AQUA + "[TradeMe] " + this.getDescription().getVersion() + " disabled");
    }

    public void consoleMessage(String msg) {
        // Adds the plugin prefix and gold color, then translates color codes inside msg.
        Bukkit.getConsoleSender()
                .sendMessage(CMIChatColor.translate(ChatColor.DARK_AQUA + "[TradeMe] " + ChatColor.GOLD + msg));
    }

    private void setupEssentials() {
        // Only records whether the plugin is loaded; nothing from it is called here.
        EssPresent = Bukkit.getPluginManager().getPlugin("Essentials") != null;
    }

    public String getMessage(String node) {
        // These getters delegate to the Language object, which onEnable creates after the
        // integrations are set up.
        return getLM().getMessage(node);
    }

    public String getMessage(String node, Object... variable) {
        return getLM().getMessage(node, variable);
    }

    public List<String> getMessageList(String node) {
        return getLM().getMessageList(node);
    }

    public String getMessageListAsString(String node) {
        return getLM().getMessageListAsString(node);
    }

    public String getMessage(String key, String key2, Object... variable) {
        // Builds a per-mode key; for example key "Exp" and key2 "name" resolve
        // "TradeModes.Exp.name".
        return getMessage("TradeModes." + key + "." + key2, variable);
    }

    public String getMessageListAsString(String key, String key2, Object... variable) {
        // Resolves to the (String, Object...) overload below with the composed
        // "TradeModes.<key>.<key2>" node.
        return getMessageListAsString("TradeModes." + key + "." + key2, variable);
    }

    public String getMessageListAsString(String node, Object... variable) {
        return getLM().getMessageListAsString(node, variable);
    }

    public static TradeMe getInstance() {
        // Null until onEnable has passed the access check.
        return instance;
    }

    /**
     * Both are created lazily by their getters below.
     */
    VersionChecker vc = null;
    GUIManager gm = null;

    public VersionChecker getVersionChecker() {
        if (vc == null)
            vc = new VersionChecker(this);
        return vc;
    }

    public GUIManager getGUIManager() {
        if (gm == null)
            gm = new GUIManager(this);
        return gm;
    }

    protected Language language;
    private TabComplete tab;

    public Connection getConnection() {
        return connection;
    }

    public DataBaseManager getDbm() {
        return dbm;
    }

    public int getGPmaxAccruedBlocks() {
        return GPmaxAccruedBlocks;
    }

    public Language getLM() {
        return language;
    }

    public void sendMessage(Object sender, String line) {
        // Null or empty lines are dropped; any sender that is not a Player is cast to
        // CommandSender.
        if (line == null || line.isEmpty()) {
            return;
        }
        if (sender instanceof Player) {
            ((Player) sender).sendMessage(CMIChatColor.translate(line));
        } else {
            ((CommandSender) sender).sendMessage(CMIChatColor.translate(line));
        }
    }

    protected CommandsHandler cManager;

    public CommandsHandler getCommandManager() {
        return cManager;
    }

    public void sendMessage(Object sender, LC path, Object... vars) {
        // getMsg returns "" for a null path, which this method treats as nothing to send. When
        // CommandsHandler.stage is non-zero a red "!" is put in front; console text is not
        // color-translated.
        String msg = getMsg(path, vars);
        if (msg.isEmpty()) {
            return;
        }
        if (sender instanceof Player) {
            ((Player) sender)
                    .sendMessage((CommandsHandler.stage != 0 ? ChatColor.RED + "!" : "") + CMIChatColor.translate(msg));
        } else {
            ((CommandSender) sender).sendMessage((CommandsHandler.stage != 0 ? ChatColor.RED + "!" : "") + msg);
        }
    }

    public String getIM(Object cl, String path, Object... vars) {
        // Uses the caller's simple class name, so a class named X reads "command.X.info.<path>".
        return getIM(cl.getClass().getSimpleName(), path, vars);
    }

    public String getIM(String clName, String path, Object... vars) {
        return getLM().getMessage("command." + clName + ".info." + path, vars);
    }

    public String getMsg(LC path, Object... vars) {
        LC subPath = null;
        LC currentPath = path;

        // A leading LC in vars turns the given path into a prefix and that LC into the main
        // message, and the remaining vars shift left. Example: getMsg(A, B, "[n]", 3) yields A's
        // text followed by B's text with [n] filled in.
        if (vars.length > 0 && vars[0] instanceof LC) {
            subPath = path;
            currentPath = (LC) vars[0];
            vars = Arrays.copyOfRange(vars, 1, vars.length);
        }

        // Null yields an empty string rather than a lookup.
        if (currentPath == null)
            return "";

        if (subPath == null) {
            if (!getLM().isList(currentPath.getPt()))
                return getLM().getMessage(currentPath.getPt(), vars);
            List<String> list = getLM().getMessageList(currentPath.getPt(), vars);
            String msg = "";
            // List entries are joined with " /n " as the line-break marker, none after the last.
            for (int i = 0; i < list.size(); i++) {
                msg += list.get(i);
                if (i < list.size() - 1)
                    msg += " /n ";
            }
            return msg;
        }

        // A plain prefix is looked up without vars; only a list prefix and the main message
        // receive them.
        if (!getLM().isList(subPath.getPt()))
            return getLM().getMessage(subPath.getPt()) + getLM().getMessage(currentPath.getPt(), vars);
        List<String> list = getLM().getMessageList(subPath.getPt(), vars);
        String msg = "";
        for (int i = 0; i < list.size(); i++) {
            msg += list.get(i);
            if (i < list.size() - 1)
                msg += " /n ";
        }
        return msg + getLM().getMessage(currentPath.getPt(), vars);
    }

    public List<String> getMsgList(LC path, Object... vars) {
        LC subPath = null;
        LC currentPath = path;

        // As in getMsg, a leading LC shifts the arguments; with a prefix only the prefix's list is
        // returned, and the second LC is used only for the null check.
        if (vars.length > 0 && vars[0] instanceof LC) {
            subPath = path;
            currentPath = (LC) vars[0];
            vars = Arrays.copyOfRange(vars, 1, vars.length);
        }

        if (currentPath == null)
            return new ArrayList<>();

        if (subPath == null) {
            return getLM().getMessageList(currentPath.getPt(), vars);
        }
        return getLM().getMessageList(subPath.getPt(), vars);
    }

    public void ShowPagination(CommandSender sender, int count, int page, String command0) {
        // Players only; a count of 1 sends nothing, and a count of 0 builds the bar but never
        // shows it.
        if (!(sender instanceof Player))
            return;

        String command = command0;
        if (!command.startsWith("/"))
            command = "/" + command;
        if (count == 1)
            return;

        // Neighbouring pages are clamped to the range: page 3 of 5 gives prior 2 and next 4, while
        // page 5 of 5 keeps next at 5 and the next button gets no command.
        int next = page < count ? page + 1 : page;
        int prior = page > 1 ? page - 1 : page;

        RawMessage rm = new RawMessage();
        // On page 1 the second and third arguments are null, so the previous-page entry is plain
        // text with no command.
        rm.add(page > 1 ? getMsg(LC.info_prevPage) : getMsg(LC.info_prevPageOff),
               page > 1 ? "<<<" : null,
                  page > 1 ? command + " " + prior : null);

           // Fills the [current] and [total] placeholders, for example "[current]" 2 and "[total]"
           // 5.
           rm.add(getMsg(LC.info_pageCount, "[current]", page, "[total]", count));

        rm.add(count > page ? getMsg(LC.info_nextPage) : getMsg(LC.info_nextPageOff),
               count > page ? ">>>" : null,
                  count > page ? command + " " + next : null);

        if (count != 0)
            rm.show(sender);
    }

    public void ShowPagination(CommandSender sender, int count, int page, String command, String args) {
        if (!(sender instanceof Player))
            return;

        if (!command.startsWith("/"))
            command = "/" + command;
        if (count == 1)
            return;
        // Args are placed directly before the page number with no separator, so command "/trade
        // list" with args "abc " and page 3 gives "/trade list abc 3"; a null args adds nothing.
        String pag = args == null ? "" : args;

        int next = page < count ? page + 1 : page;
        int prior = page > 1 ? page - 1 : page;

        RawMessage rm = new RawMessage();
        // Unlike the variant above, this one reads its button texts from the Jobs plugin's
        // language and shows no page count.
        rm.add(page > 1 ? Jobs.getLanguage().getMessage("command.help.output.prevPage")
                : Jobs.getLanguage().getMessage("command.help.output.prevPageOff"),
                page > 1 ? "<<<" : null, page > 1 ? command + " " + pag + prior : null);

        rm.add(count > page ? Jobs.getLanguage().getMessage("command.help.output.nextPage")
                : Jobs.getLanguage().getMessage("command.help.output.nextPageOff"),
                count > page ? ">>>" : null, count > page ? command + " " + pag + next : null);

        if (count != 0)
            rm.show(sender);
    }

    public void sendMessage(Object obj, Player player, String node, Object... variable) {
        if (obj instanceof String) {
            // A String is taken as the key segment and routed to the (String, Player, ...)
            // overload below.
            this.sendMessage((String) obj, player, node, variable);
            return;
        }
        if (player != null) {
            // Otherwise the key comes from the object's simple class name, e.g.
            // "command.X.info.<node>"; an empty result and a null player are both skipped, and no
            // color translation is applied.
            String msg = getLM().getMessage("command." + obj.getClass().getSimpleName() + ".info." + node, variable);
            if (!msg.isEmpty())
                player.sendMessage(msg);
        }
    }

    public void sendMessage(String path, CommandSender player, String node, Object... variable) {

        if (player != null) {
            String msg = getLM().getMessage("command." + path + ".info." + node, variable);
            if (!msg.isEmpty())
                player.sendMessage(msg);
        }
    }

    public void sendMessage(String path, Player player, String node, Object... variable) {

        if (player != null) {
            String msg = getLM().getMessage("command." + path + ".info." + node, variable);
            if (!msg.isEmpty())
                player.sendMessage(msg);
        }
    }

    public void sendMessage(Object obj, CommandSender player, String node, Object... variable) {
        // The static type CommandSender routes this call to the (String, CommandSender, ...)
        // overload.
        this.sendMessage(obj.getClass().getSimpleName(), player, node, variable);
    }

    public void d(Object... args) {
        this.Debug(args);
    }

    public boolean Debug(Object... args) {

        // Output goes only to a player with the exact name in this lookup while that player is
        // online; in every case the method returns true.
        Player player = Bukkit.getPlayer("DevTester");

        if (player != null) {
            String output = "";
            int c = 1;
            ChatColor color = ChatColor.GRAY;
            // Alternates colors between arguments for readability
            for (Object arg : args) {
                // With c starting at 1 the color switches on the first argument and then on every
                // second one, so arguments 1 and 2 are white, 3 and 4 gray, 5 and 6 white.
                if (++c >= 2) {
                    c = 0;
                    if (color == ChatColor.GRAY) {
                        color = ChatColor.WHITE;
                    } else {
                        color = ChatColor.GRAY;
                    }
                    output += color;
                }
                output += String.valueOf(arg) + " ";
            }
            player.sendMessage(ChatColor.DARK_GRAY + "[TradeMe Debug] " + ChatColor.DARK_AQUA + CMIChatColor.translate(output));
            return true;
        }

        return true;
    }

    public Map<Chunk, Integer> sortDesc(Map<Chunk, Integer> map) {
        // Sorts by value, highest first; Collections.sort is stable, so equal values keep the
        // order in which the source map iterates them.
        List<Entry<Chunk, Integer>> list = new LinkedList<Entry<Chunk, Integer>>(map.entrySet());
        Collections.sort(list, new Comparator<Entry<Chunk, Integer>>() {
            public int compare(Entry<Chunk, Integer> a, Entry<Chunk, Integer> b) {
                return (b.getValue()).compareTo(a.getValue());
            }
        });
        // A LinkedHashMap keeps the sorted order, e.g. {A=2, B=5, C=2} becomes B=5, A=2, C=2 when
        // A iterates before C.
        Map<Chunk, Integer> result = new LinkedHashMap<Chunk, Integer>();
        for (Entry<Chunk, Integer> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
    
    // Queries the resource access state and refuses to enable when access was revoked
    private static void loadConfig0() {
        try {
            URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=7544&nonce=NONCE");
            URLConnection con = url.openConnection();
            // Both timeouts are one second; a timeout, like any other IOException, lands in the
            // empty catch and enabling continues.
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);

            ((HttpURLConnection) con).setInstanceFollowRedirects(true);
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Only a first line exactly equal to "false" stops the plugin; an empty body gives
            // null, which does not match.
            String loc = in.readLine();
            if ("false".equals(loc)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException e) {
        }
    }    
}
