// Stand-in for the Bukkit API, which cannot be had here: a player's conversation with a plugin: while it lasts the
// server hands it the player's chat; it ends at the escape sequence, the end of its prompts, or
// after its timeout in ticks (20 a second) with no input.
package org.bukkit.conversations;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Conversation {
    private final Player _FOR_WHOM;
    private final ConversationContext _CONTEXT;
    private final PluginNameConversationPrefix _PREFIX;
    private final String _ESCAPE_SEQUENCE;
    private final int _TIMEOUT_TICKS;
    private Prompt _prompt;
    private long _deadline;

    public Conversation(Player forWhom, PluginNameConversationPrefix prefix, Prompt firstPrompt, String escapeSequence, int timeoutSeconds) {
        _FOR_WHOM = forWhom;
        _CONTEXT = new ConversationContext(forWhom);
        _PREFIX = prefix;
        _prompt = firstPrompt;
        _ESCAPE_SEQUENCE = escapeSequence;
        _TIMEOUT_TICKS = timeoutSeconds * 20;
    }

    public Player getForWhom() {
        return _FOR_WHOM;
    }

    public void begin() {
        Bukkit.getServer().beginConversation(this);
        _showPrompt();
    }

    public void acceptInput(String input) {
        if (input.equals(_ESCAPE_SEQUENCE)) {
            abandon();
            return;
        }
        _prompt = _prompt.acceptInput(_CONTEXT, input);
        if (_prompt == Prompt.END_OF_CONVERSATION) abandon();
        else _showPrompt();
    }

    public void abandon() {
        Bukkit.getServer().endConversation(this);
    }

    public boolean isTimedOut(long tick) {
        return tick >= _deadline;
    }

    private void _showPrompt() {
        _deadline = Bukkit.getServer().getCurrentTick() + _TIMEOUT_TICKS;
        _FOR_WHOM.sendMessage(_PREFIX.getPrefix(_CONTEXT) + _prompt.getPromptText(_CONTEXT));
    }
}
