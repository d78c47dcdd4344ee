// Stand-in for the Bukkit API, which cannot be had here: a plugin the server has loaded.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
