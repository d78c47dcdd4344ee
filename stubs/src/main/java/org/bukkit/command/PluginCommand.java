// Stand-in for the Bukkit API, which cannot be had here: a command that plugin.yml declares, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor _executor;

    public void setExecutor(CommandExecutor executor) {
        _executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (_executor != null) _executor.onCommand(sender, this, label, args);
    }
}
