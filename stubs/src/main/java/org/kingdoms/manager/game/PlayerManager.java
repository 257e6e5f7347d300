// Stand-in for the Kingdoms API (PlayerManager): called members only.
package org.kingdoms.manager.game;

import org.bukkit.entity.Player;
import org.kingdoms.constants.player.KingdomPlayer;
import org.kingdoms.main.Kingdoms;

public class PlayerManager {
    public KingdomPlayer getSession(Player player) { return new KingdomPlayer(Kingdoms.kingdomOf(player.getName())); }
}
