// Stand-in for the Bukkit API, which cannot be had here: a prompt for the name of an online player.
package org.bukkit.conversations;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class PlayerNamePrompt implements Prompt {
    public PlayerNamePrompt(Plugin plugin) {
    }

    protected abstract boolean isInputValid(ConversationContext context, String input);

    protected abstract Prompt acceptValidatedInput(ConversationContext context, Player input);

    protected abstract String getFailedValidationText(ConversationContext context, String invalidInput);

    // refused input is answered with the failed validation text, if any, and the same prompt again
    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        // Exact name only; Bukkit uses getPlayer, which also matches name prefixes.
        if (isInputValid(context, input)) return acceptValidatedInput(context, Bukkit.getPlayerExact(input));
        String failedText = getFailedValidationText(context, input);
        if (failedText != null) context.getForWhom().sendMessage(failedText);
        return this;
    }
}
