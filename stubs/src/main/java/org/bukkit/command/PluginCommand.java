// Stand-in for the Bukkit API: org.bukkit.command.PluginCommand.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    /**
     * Bukkit makes the owning plug-in the executor here; this stub leaves it null, so execute
     * fails until setExecutor is called.
     */
    protected PluginCommand(String name, Plugin owner) { super(name); owningPlugin = owner; usageMessage = ""; }

    // Like Bukkit: a false result sends the usage, with <command> replaced by the label.
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) throw new IllegalStateException("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
        boolean success = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!success && usageMessage.length() > 0) for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer != null ? completer.onTabComplete(sender, this, alias, args)
                : executor instanceof TabCompleter ? ((TabCompleter) executor).onTabComplete(sender, this, alias, args) : null;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
    public Plugin getPlugin() { return owningPlugin; }
}
