// Stand-in for the Bukkit API, which cannot be had here: builds conversations. Local echo, modality and excluding
// non-players are taken and have no use in the stand-in server.
package org.bukkit.conversations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {
    private PluginNameConversationPrefix _prefix;
    private Prompt _firstPrompt;
    private String _escapeSequence;
    private int _timeoutSeconds;

    public ConversationFactory(Plugin plugin) {
    }

    public ConversationFactory withPrefix(PluginNameConversationPrefix prefix) {
        _prefix = prefix;
        return this;
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        _firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEchoEnabled) {
        return this;
    }

    public ConversationFactory withEscapeSequence(String escapeSequence) {
        _escapeSequence = escapeSequence;
        return this;
    }

    public ConversationFactory withModality(boolean modal) {
        return this;
    }

    public ConversationFactory withTimeout(int timeoutSeconds) {
        _timeoutSeconds = timeoutSeconds;
        return this;
    }

    public ConversationFactory thatExcludesNonPlayersWithMessage(String playerOnlyMessage) {
        return this;
    }

    public Conversation buildConversation(Player forWhom) {
        return new Conversation(forWhom, _prefix, _firstPrompt, _escapeSequence, _timeoutSeconds);
    }
}
