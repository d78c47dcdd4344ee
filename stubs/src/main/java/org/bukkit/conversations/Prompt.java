// Stand-in for the Bukkit API, which cannot be had here: one question of a conversation, and what comes after the answer.
package org.bukkit.conversations;

public interface Prompt {
    Prompt END_OF_CONVERSATION = null;

    String getPromptText(ConversationContext context);

    Prompt acceptInput(ConversationContext context, String input);
}
