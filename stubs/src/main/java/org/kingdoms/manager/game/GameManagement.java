// Stand-in for the Kingdoms API (GameManagement): called members only.
package org.kingdoms.manager.game;

public class GameManagement {
    private static final PlayerManager playerManager = new PlayerManager();

    public static PlayerManager getPlayerManager() { return playerManager; }
}
