/*
 * Rebuilds a settings file from the keys that are asked for. The constructor loads what the file
 * holds, and each get returns that value or the default and writes it into a fresh commented
 * configuration. save replaces the file with that copy, so keys the file holds but no get asks for
 * are not written back.
 */
package com.TradeMe.CMILib;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.Quarilor.TradeMe.commands.CommentedYamlConfiguration;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Rebuilds a settings file: each get returns the value the file holds, or the default, and keeps
 * it, in call order, with its comment, for save.
 */
public class ConfigReader {

    private File file;
    private YamlConfiguration old;
    private CommentedYamlConfiguration c = new CommentedYamlConfiguration();

    public ConfigReader(File file) {
	this.file = file;
	old = YamlConfiguration.loadConfiguration(file);
    }

    public void addComment(String path, String... comments) {
	c.addComment(path, comments);
    }

    public Object get(String path, Object def) {
	// A path that names a section rather than a value counts as missing, so a section never
	// replaces a scalar default.
	Object value = old.contains(path) && !old.isConfigurationSection(path) ? old.get(path) : def;
	c.set(path, value);
	return value;
    }

    public String get(String path, String def) {
	return String.valueOf(get(path, (Object) def));
    }

    public boolean get(String path, boolean def) {
	Object value = get(path, (Object) def);
	return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public int get(String path, int def) {
	// The cast truncates toward zero, so 2.9 in the file gives 2.
	return (int) number(path, def);
    }

    public double get(String path, double def) {
	return number(path, def);
    }

    private double number(String path, Number def) {
	Object value = get(path, (Object) def);
	try {
	    // Any text that parses is kept. For "abc" the default is both returned and written back in
	    // its place.
	    return Double.parseDouble(String.valueOf(value));
	} catch (NumberFormatException e) {
	    c.set(path, def);
	    return def.doubleValue();
	}
    }

    @SuppressWarnings("unchecked")
    public List<String> get(String path, List<String> def) {
	Object value = get(path, (Object) def);
	if (value instanceof List)
	    return (List<String>) value;
	c.set(path, def);
	return def;
    }

    public void save() {
	try {
	    c.save(file);
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
}
