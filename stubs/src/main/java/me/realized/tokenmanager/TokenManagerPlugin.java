// Stand-in for the TokenManager plug-in (main class): token balances in memory, by player name.
package me.realized.tokenmanager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalLong;
import me.realized.tokenmanager.api.TokenManager;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/TokenManager/data.yml:  tokens: {Alice: 100, Bob: 5}
// (player name in any case -> tokens; players not listed have 0)
public class TokenManagerPlugin extends JavaPlugin implements TokenManager {
    private final Map<String, Long> tokens = new HashMap<>();

    @Override
    public void onEnable() {
        File file = new File(getDataFolder(), "data.yml");
        ConfigurationSection s = YamlConfiguration.loadConfiguration(file).getConfigurationSection("tokens");
        if (s != null)
            for (String name : s.getKeys(false))
                tokens.put(name.toLowerCase(), s.getLong(name));
    }

    @Override
    public OptionalLong getTokens(Player player) {
        // Always present, 0 for unknown players; TokenManager returns an empty OptionalLong while
        // a player's data is not loaded.
        return OptionalLong.of(tokens.getOrDefault(player.getName().toLowerCase(), 0L));
    }

    @Override
    public boolean addTokens(Player player, long amount) {
        return amount >= 0 && set(player, getTokens(player).getAsLong() + amount);
    }

    @Override
    public boolean removeTokens(Player player, long amount) {
        long has = getTokens(player).getAsLong();
        return amount >= 0 && has >= amount && set(player, has - amount);
    }

    private boolean set(Player player, long amount) {
        tokens.put(player.getName().toLowerCase(), amount);
        Bukkit.getConsoleSender().sendMessage("[TokenManager] " + player.getName() + " tokens " + amount);
        return true;
    }
}
