/*
 * Loads two YAML locales, the English one and one named by the configured language, and resolves
 * keys against them: the chosen locale first, then English, then a "Missing locale for" text.
 * Results are colour-translated with CMIChatColor, placeholder and value pairs are substituted,
 * "/n" markers become line breaks and !prefix! becomes the info.prefix text. reload must run
 * before any lookup, because both configuration fields start out null.
 */
package me.Quarilor.TradeMe.Locale;

import com.TradeMe.CMILib.CMIChatColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.Quarilor.TradeMe.TradeMe;
import me.Quarilor.TradeMe.commands.YmlMaker;

import org.bukkit.configuration.file.FileConfiguration;

public class Language {
    public FileConfiguration enlocale;
    public FileConfiguration Customlocale;
    private TradeMe plugin;

    public Language(TradeMe plugin) {
        this.plugin = plugin;
    }

    /**
     * Both configurations are rebuilt on each call; when the configured language is EN, both
     * fields load the same file name.
     */
    public void reload() {
        this.enlocale = new YmlMaker(plugin, "Locale_EN.yml").getConfig();
        this.Customlocale = new YmlMaker(plugin, "Locale_" + plugin.getConfigManager().getLang() + ".yml").getConfig();
    }

    @SuppressWarnings("nls")
    public String getMessage(String key, Object... replace) {
        String error = "Missing locale for " + key + " ";
        String name = "";
        if (this.Customlocale.isString(key)) {
            name = CMIChatColor.translate(this.Customlocale.getString(key));
        } else if (this.enlocale.isString(key)) {
            name = CMIChatColor.translate(this.enlocale.getString(key));
        } else {
            name = error;
        }
        // replace is read as pairs: ++i steps to the value and the loop's own i++ steps past it.
        // With ("[amount]", 5), i goes 0, then 1, then 2, so [amount] becomes 5 once. A trailing
        // key without a value fails the length check and is skipped.
        if (replace.length > 0) {
            for (int i = 0; i < replace.length; i++) {
                if (replace.length >= (i + 2)) {
                    Object current = replace[++i];
                    // An LC value becomes its colour-translated built-in text, not the text from
                    // the locale files.
                    if (current instanceof LC) {
                        current = CMIChatColor.translate(((LC) current).getText().toString());
                    }
                    name = replace(name, replace[i - 1], current);
                }
            }
        }
        StringBuilder sb1 = new StringBuilder();
        // Each "/n" becomes a newline plus two spaces of indent, with nothing after the last
        // piece: "a/nb" gives "a\n  b". split drops trailing empty pieces, so "a/n" gives just
        // "a".
        if (name.contains("/n")) {
            int i = 0;
            for (String one : name.split("/n")) {
                i++;
                sb1.append(one);
                if (i < name.split("/n").length)
                    sb1.append("\n  ");
            }
            name = sb1.toString();
        }
        // This runs after the pair substitution, so the prefix text is never searched for
        // placeholders.
        name = name.replace("!prefix!", getM(LC.info_prefix));

        return name;
    }

    /**
     * Uses the same lookup order as getMessage but is keyed by the constant's dotted path, with no
     * placeholder, line break or prefix handling.
     */
    private String getM(LC key) {

        String error = "Missing locale for " + key.getPt() + " ";
        String name = "";
        if (this.Customlocale.isString(key.getPt())) {
            name = CMIChatColor.translate(this.Customlocale.getString(key.getPt()));
        } else if (this.enlocale.isString(key.getPt())) {
            name = CMIChatColor.translate(this.enlocale.getString(key.getPt()));
        } else {
            name = error;
        }

        return name;
    }

    /**
     * String.valueOf lets any object act as placeholder or value; null becomes the text "null".
     */
    private static String replace(String source, Object from, Object to) {
        return source.replace(String.valueOf(from), String.valueOf(to));
    }

    @SuppressWarnings("nls")
    public String getDefaultMessage(String key) {
        String error = "Missing locale for " + key + " ";
        String name = "";
        if (this.enlocale.isString(key))
            name = CMIChatColor.translate(this.enlocale.getString(key));
        else {
            name = error;
        }
        StringBuilder sb = new StringBuilder();
        if (name.contains("/n")) {
            int i = 0;
            for (String one : name.split("/n")) {
                i++;
                sb.append(one);
                if (i < name.split("/n").length)
                    sb.append("\n  ");
            }
            return sb.toString();
        }
        return name;

    }

    /**
     * The custom locale wins only if the key holds a list there. English wins if its list is
     * non-empty. Otherwise the result is a fixed-size one-line list holding the error text, where
     * set still works.
     */
    public List<String> getMessageList(String key, Object... replace) {
        String error = "Missing locale for " + key + " ";
        List<String> l = null;
        if (this.Customlocale.isList(key)) {
            l = ColorsArray(this.Customlocale.getStringList(key), true);
        } else if (!this.enlocale.getStringList(key).isEmpty()) {
            l = ColorsArray(this.enlocale.getStringList(key), true);
        } else {
        	l = Arrays.asList(error);
        }
        if (replace.length > 0) {
            // Pairs advance by two and each pair is applied to every line. With ("[p]", "Bob"),
            // each [p] in each line becomes Bob.
            for (int i = 0; i < replace.length; i += 2) {
                int a = 0;
                for (String b : l) {
                    if (replace.length >= (i + 2)) {
                        l.set(a, b.replace(String.valueOf(replace[i]), String.valueOf(replace[i + 1])));
                    }
                    a++;
                }
            }
        }
        int a = 0;
        // set replaces lines in place without changing the size, so the for-each loop runs on
        // undisturbed.
        for (String b : l) {
            l.set(a, b.replace("!prefix!", getM(LC.info_prefix)));
            a++;
        }
        return l;
    }

    /**
     * Builds and returns a new list of colour-translated lines and leaves the input list as it
     * was.
     */
    public List<String> ColorsArray(List<String> variable, Boolean resetPrefix) {
        List<String> newList = new ArrayList<String>();
        for (String s : variable) {
            if (resetPrefix)
                s = Colors(s);
            newList.add(Colors(s));
        }
        return newList;
    }

    public static String Colors(String item) {
        return CMIChatColor.translate(item);
    }

    /**
     * The custom locale decides whenever it contains the key at all, even if English holds a list
     * under that key.
     */
    public boolean isList(String key) {
        if (this.Customlocale.contains(key))
            return this.Customlocale.isList(key);
        if (this.enlocale.contains(key)) {
            return this.enlocale.isList(key);
        }
        return false;
    }

    public boolean containsKey(String key) {
        if (this.Customlocale.contains(key))
            return true;
        return this.enlocale.contains(key);
    }

    public boolean isString(String key) {
        return this.enlocale.isString(key);
    }

    /**
     * A call with only a key binds here rather than to the varargs overload below.
     */
    public String getMessageListAsString(String key) {
        return ToString(getMessageList(key));
    }

    /**
     * Puts "/n" after every line, so ["a","b"] becomes "a/nb/n"; a later split on "/n" drops the
     * trailing empty piece.
     */
    @SuppressWarnings("nls")
    public String ToString(List<String> list) {
        String string = "";
        for (String ff : list) {
            string = string + ff + "/n";
        }
        return CMIChatColor.translate(string);
    }

    @SuppressWarnings("nls")
    public String getMessageListAsString(String key, Object... replace) {
        String mesaage = ToString(getMessageList(key));
        if (replace.length > 0) {
            for (int i = 0; i < replace.length; i++) {

                if (replace.length >= (i + 2)) {
                    mesaage = mesaage.replace(String.valueOf(replace[i]), String.valueOf(replace[++i]));
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        if (mesaage.contains("/n")) {
            int i = 0;
            for (String one : mesaage.split("/n")) {
                i++;
                sb.append(one);
                if (i < mesaage.split("/n").length)
                    sb.append("\n");
            }
            return sb.toString();
        }
        return mesaage;
    }

}
