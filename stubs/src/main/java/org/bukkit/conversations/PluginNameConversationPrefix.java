// Stand-in for the Bukkit API, which cannot be had here: puts the plugin's name before a conversation's lines.
package org.bukkit.conversations;

import org.bukkit.plugin.Plugin;

public class PluginNameConversationPrefix {
    private final Plugin _PLUGIN;

    public PluginNameConversationPrefix(Plugin plugin) {
        _PLUGIN = plugin;
    }

    public String getPrefix(ConversationContext context) {
        return "[" + _PLUGIN.getName() + "] ";
    }
}
