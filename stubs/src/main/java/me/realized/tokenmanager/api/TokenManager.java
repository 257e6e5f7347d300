// Stand-in for the TokenManager API (TokenManager): called members only.
package me.realized.tokenmanager.api;

import java.util.OptionalLong;
import org.bukkit.entity.Player;

public interface TokenManager {
    OptionalLong getTokens(Player player);
    boolean addTokens(Player player, long amount);
    boolean removeTokens(Player player, long amount);
}
