// Stand-in for the Bukkit API, which cannot be had here: a command, as handed to its executor.
package org.bukkit.command;

public abstract class Command {
}
