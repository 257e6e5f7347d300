// Stand-in for Jobs' language texts (com.gamingmesh.jobs.i18n.Language): called members only.
package com.gamingmesh.jobs.i18n;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

public class Language {
    private final ConfigurationSection texts;

    public Language(ConfigurationSection texts) {
        this.texts = texts;
    }

    public String getMessage(String key) {
        return texts != null && texts.isString(key) ? ChatColor.translateAlternateColorCodes('&', texts.getString(key)) : key;
    }
}
