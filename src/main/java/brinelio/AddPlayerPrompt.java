/*
 * Runs one chat-conversation step in which a player types the name of another online player to add
 * as a user of the brinelio they last clicked. Each rejected input sends its own configured
 * message to the asking player. A valid name is added, the users inventory is reopened and the
 * conversation ends.
 */
package brinelio;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.PlayerNamePrompt;
import org.bukkit.conversations.Prompt;
import org.bukkit.entity.Player;

public class AddPlayerPrompt extends PlayerNamePrompt
{
    private final Main _PLUGIN;
    private Player _reciever;

    public AddPlayerPrompt(Main pl, Player reciever)
    {
        super(pl);
        _PLUGIN = pl;
        _reciever = reciever;
    }

    @Override
    protected boolean isInputValid(ConversationContext conversationContext, String input)
    {
        // Checks run in order: the name must match an online player exactly, must not be the
        // asker, and must not already be in the list, the last two compared case-insensitively.
        if (Bukkit.getPlayerExact(input) == null)
        {
            String message = _PLUGIN.configManager.GetMessage("invalidAddInput");
            _reciever.sendMessage(message);
            return false;
        }
        if (_reciever.getName().equalsIgnoreCase(input))
        {
            String message = _PLUGIN.configManager.GetMessage("cantAddYourself");
            _reciever.sendMessage(message);
            return false;
        }
        String[] users = _PLUGIN.userInterfaces.GetLastClickBrinelio(_reciever).GetUsers();
        if (Arrays.stream(users).anyMatch(s -> s.equalsIgnoreCase(input)))
        {
            String message = _PLUGIN.configManager.GetMessage("userAlreadyAdded");
            _reciever.sendMessage(message);
            return false;
        }
        return true;
    }

    @Override
    protected Prompt acceptValidatedInput(ConversationContext conversationContext, Player player)
    {
        // The base prompt turns the validated name into the Player given here; the brinelio is
        // looked up again through the asker's last click rather than stored in this prompt.
        Brinelio fb = _PLUGIN.userInterfaces.GetLastClickBrinelio(_reciever);
        fb.AddUser(player.getName());
        _reciever.openInventory(_PLUGIN.userInterfaces.GetUsersGUI(_reciever));
        return Prompt.END_OF_CONVERSATION;
    }

    @Override
    public String getPromptText(ConversationContext conversationContext)
    {
        String message = _PLUGIN.configManager.GetMessage("addPlayerPrompt");
        return message;
    }

    /**
     * Returning null adds no generic failure line, since each rejection in isInputValid has
     * already sent its own message.
     */
    @Override
    protected String getFailedValidationText(ConversationContext context, String invalidInput)
    {
        return null;
    }
}
