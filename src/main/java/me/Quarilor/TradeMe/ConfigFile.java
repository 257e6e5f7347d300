/*
 * Rebuilds config.yml and Locale_EN.yml on each reload through ConfigReader, so keys are written
 * in call order with their comments and existing values survive. reload fills the public typed
 * fields that other code reads, including per-mode tax maps and amount steps for modes whose click
 * action is Amounts. It then writes the locale file and asks the locale manager to reload. The
 * locale file collects every LC key, the help text of each command class and each mode's own
 * locale entries.
 */
package me.Quarilor.TradeMe;

import com.TradeMe.CMILib.ConfigReader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;

import me.Quarilor.TradeMe.Containers.AmountClickAction;
import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.Containers.TradeAction;
import me.Quarilor.TradeMe.Containers.TradeModeInterface;
import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.commands.CAnnotation;
import me.Quarilor.TradeMe.commands.Cmd;

/**
 * Writes config.yml and Locale_EN.yml with every key, keeping values already there, and keeps the
 * typed settings.
 */
public class ConfigFile {

    private TradeMe plugin;
    private String lang = "EN";
    public boolean UsePurge = false;
    public int PurgeInterval = 43200;
    public int RequestTimeout = 60;
    public boolean BlockBetweenWorlds = false;
    public int MaxDistance = 0;
    public List<String> BlockedWorlds = new ArrayList<String>();
    public boolean SameGameMode = false;
    public boolean SameGroup = false;
    public List<String> BlockedRegions = new ArrayList<String>();
    public List<String> BlockedResidences = new ArrayList<String>();
    public List<String> BlacklistedItems = new ArrayList<String>();
    /**
     * Keyed by mode name. Entries are put on every reload and never removed, so a mode that is no
     * longer present keeps its last values.
     */
    public HashMap<String, Double> FixedTaxes = new HashMap<String, Double>();
    public HashMap<String, Double> PercentageTaxes = new HashMap<String, Double>();

    public ConfigFile(TradeMe plugin) {
	this.plugin = plugin;
    }

    public String getLang() {
	return lang;
    }

    /**
     * The jar carries no translation files, so only the data folder they go to is made.
     */
    public void copyOverTranslations() {
	plugin.getDataFolder().mkdirs();
    }

    public void reload() {
	ConfigReader c = new ConfigReader(new File(plugin.getDataFolder(), "config.yml"));
	c.addComment("Language", "Messages come from Locale_<Language>.yml, then Locale_EN.yml");
	lang = c.get("Language", "EN");
	c.addComment("DataBase", "DataBaseType: sqlite or mysql. The mysql keys are read only for mysql");
	// The database keys are read only to keep them in the file; their values are not stored here.
	c.get("DataBase.DataBaseType", "sqlite");
	c.get("DataBase.mysqlHost", "localhost");
	c.get("DataBase.mysqlPort", "3306");
	c.get("DataBase.mysqlDatabase", "trademe");
	c.get("DataBase.mysqlUsername", "trademe");
	c.get("DataBase.mysqlPassword", "trademe");
	c.addComment("Purge", "Deletes at start the trades older than Interval minutes");
	UsePurge = c.get("Purge.Use", false);
	PurgeInterval = c.get("Purge.Interval", 43200);
	c.addComment("Request.Timeout", "Seconds a trade request waits for an answer");
	RequestTimeout = c.get("Request.Timeout", 60);
	c.addComment("Restrictions", "Rules checked when a trade is asked for and accepted");
	BlockBetweenWorlds = c.get("Restrictions.BlockBetweenWorlds", false);
	c.addComment("Restrictions.MaxDistance", "Blocks between the players, 0 for no limit");
	// A non-number here falls back to 0 and is written back as 0 through ConfigReader's number
	// parsing.
	MaxDistance = c.get("Restrictions.MaxDistance", 0);
	BlockedWorlds = c.get("Restrictions.BlockedWorlds", new ArrayList<String>());
	SameGameMode = c.get("Restrictions.SameGameMode", false);
	c.addComment("Restrictions.SameGroup", "Players need the same Vault permission group");
	SameGroup = c.get("Restrictions.SameGroup", false);
	c.addComment("Restrictions.WorldGuardRegions", "WorldGuard regions where no trade is allowed");
	BlockedRegions = c.get("Restrictions.WorldGuardRegions", new ArrayList<String>());
	BlockedResidences = c.get("Restrictions.Residences", new ArrayList<String>());
	c.addComment("Restrictions.BlacklistedItems", "Materials that can't be offered, like DIAMOND");
	BlacklistedItems = c.get("Restrictions.BlacklistedItems", new ArrayList<String>());
	c.addComment("Residence.UseMaxLimit", "Refuse a residence the receiver's group has no room for");
	c.get("Residence.UseMaxLimit", false);
	c.addComment("TradeModes", "Taxes (fixed amount, then percentage) of each mode; Amounts: [a, b, c, d] sets its amount button steps");
	for (Entry<TradeAction, TradeModeInterface> one : plugin.getModes().entrySet()) {
	    // Only modes driven by Amounts get a steps key, and the continue skips their tax keys for
	    // all other modes as well.
	    if (one.getKey().getAmountClickAction() != AmountClickAction.Amounts)
		continue;
	    String path = "TradeModes." + one.getKey().getName() + ".";
	    // With a null default a missing key yields null, which is not a List, so the mode keeps
	    // its current amounts.
	    Object value = c.get(path + "Amounts", (Object) null);
	    if (value instanceof List) {
		List<?> steps = (List<?>) value;
		Double[] a = new Double[4];
		for (int i = 0; i < 4; i++)
		    a[i] = i < steps.size() ? Double.parseDouble(String.valueOf(steps.get(i))) : 10D;
		one.getValue().setAmounts(new Amounts(a[0], a[1], a[2], a[3]));
	    }
	    // The tax defaults are doubles, so this overload parses numbers and falls back to 0 on bad
	    // text.
	    FixedTaxes.put(one.getKey().getName(), c.get(path + "Taxes.Fixed", 0D));
	    PercentageTaxes.put(one.getKey().getName(), c.get(path + "Taxes.Percentage", 0D));
	}
	c.save();

	writeLocale();
	plugin.getLM().reload();
    }

    private void writeLocale() {
	ConfigReader c = new ConfigReader(new File(plugin.getDataFolder(), "Locale_EN.yml"));
	// Every LC key is written with its default text unless the file already holds a value for it.
	for (LC one : LC.values())
	    c.get(one.getPt(), one.getText());
	String out = "command.help.output.";
	c.get(out + "usage", "&eUsage: %usage%");
	c.get(out + "title", "&e------ &2TradeMe commands &e------");
	c.get(out + "cmdInfoFormat", "[command] &f- &2[description]");
	c.get(out + "helpPageDescription", "&2* [description]");
	c.get(out + "explanation", "&2 - [explanation]");
	c.get(out + "CommandColor", "&2");
	c.get(out + "VariableColor", "&6");
	for (Class<?> cl : plugin.getCommandManager().getCommandClasses()) {
	    // There is one help path per class, so several annotated methods in one class write the
	    // same keys, and the last one read sets the default.
	    String path = "command." + cl.getSimpleName() + ".help.";
	    for (Method method : cl.getMethods()) {
		CAnnotation an = method.getAnnotation(CAnnotation.class);
		if (an == null)
		    continue;
		c.get(path + "info", an.info());
		c.get(path + "args", an.args());
		c.get(path + "explanation", Arrays.asList(an.explanation()));
	    }
	    // Each command class needs a public no-argument constructor and must be a Cmd. A failure
	    // is printed, and the remaining classes still run.
	    try {
		((Cmd) cl.getConstructor().newInstance()).getExtra(c);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	for (Entry<TradeAction, TradeModeInterface> one : plugin.getModes().entrySet()) {
	    // Each action takes its mode's locale before its keys are written, and the TreeMap writes
	    // them in sorted key order.
	    one.getKey().setLocale(one.getValue().getLocale());
	    for (Entry<String, Object> text : new TreeMap<String, Object>(one.getKey().getLocale()).entrySet())
		c.get("TradeModes." + one.getKey().getName() + "." + text.getKey(), text.getValue());
	}
	c.save();
    }
}
