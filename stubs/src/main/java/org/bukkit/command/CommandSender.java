// Stand-in for the Bukkit API: org.bukkit.command.CommandSender (only the members called).
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean hasPermission(String name);
    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent... components) { throw new UnsupportedOperationException("Not supported yet."); }
    }
}
