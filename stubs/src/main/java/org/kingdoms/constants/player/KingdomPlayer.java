// Stand-in for the Kingdoms API (KingdomPlayer): called members only.
package org.kingdoms.constants.player;

import org.kingdoms.constants.kingdom.Kingdom;

public class KingdomPlayer {
    private final Kingdom kingdom;

    public KingdomPlayer(Kingdom kingdom) { this.kingdom = kingdom; }
    public Kingdom getKingdom() { return kingdom; }
}
