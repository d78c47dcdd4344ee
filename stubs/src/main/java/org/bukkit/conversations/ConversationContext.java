// Stand-in for the Bukkit API, which cannot be had here: what a prompt is handed: whom the conversation is with.
package org.bukkit.conversations;

import org.bukkit.entity.Player;

public class ConversationContext {
    private final Player _FOR_WHOM;

    public ConversationContext(Player forWhom) {
        _FOR_WHOM = forWhom;
    }

    public Player getForWhom() {
        return _FOR_WHOM;
    }
}
