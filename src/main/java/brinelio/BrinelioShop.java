/*
 * Handles the shop command: it rejects non-player senders, refuses while the plugin's shop is
 * disabled, and requires brinelio.shop or brinelio.all permission before opening the shop
 * inventory. Any exception from building or opening the GUI is logged to the console and reported
 * to the player. Every path returns false.
 */
package brinelio;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class BrinelioShop implements CommandExecutor
{ 
    private final Main _PLUGIN;

    public BrinelioShop(Main plugin)
    {
        this._PLUGIN = plugin;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (!(sender instanceof Player))
        {
            sender.sendMessage("Only players can use this command");
            return false;
        }
        Player player = (Player) sender;

        if (_PLUGIN.shopIsDisabled)
        {
            String shopDisabledMessage = _PLUGIN.configManager.GetMessage("shopDisabled");
            player.sendMessage(shopDisabledMessage);
            return false;
        }

        // Either permission is enough; a player lacking both gets the configured noShopPermission
        // message.
        if (!player.hasPermission("brinelio.shop") && !player.hasPermission("brinelio.all"))
        {
            String noPermMessage = _PLUGIN.configManager.GetMessage("noShopPermission");
            player.sendMessage(noPermMessage);
            return false;
        }


        // Failures while building or opening the GUI are caught, so the player gets the
        // openShopError message instead of an unhandled error.
        try
        {
            Inventory shopGUI = _PLUGIN.userInterfaces.GetShopGUI();
            player.openInventory(shopGUI);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            _PLUGIN.logger.severe(ex.getMessage());
            player.sendMessage(_PLUGIN.configManager.GetMessage("openShopError"));
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "Exception occurred when a player tried opening the brinelio shop, contact developer");
        }
        return false;
    }

}
