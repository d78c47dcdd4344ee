/*
 * Handles clicks inside the three brinelio GUIs, each recognised by its title with colour codes
 * stripped. Every click in them is cancelled before a slot-specific action runs. The info GUI
 * opens the users GUI. In the users GUI, the back slot returns to the info GUI, player heads are
 * removed (left click) or given ownership (right click), and an available-slot head starts a chat
 * prompt to add a user. Both the users and info actions rely on the brinelio stored by
 * userInterfaces as the one the player last right-clicked. Shop clicks map a slot to a level,
 * check permission, charge through econ and hand over a freshly built item.
 */
package brinelio.events;

import brinelio.AddPlayerPrompt;
import brinelio.Brinelio;
import brinelio.Main;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.PluginNameConversationPrefix;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEH implements Listener {
    private final Main _PLUGIN;

    public InventoryClickEH(Main pl){
        this._PLUGIN = pl;
    }
    @EventHandler
    public void OnInventoryClick(InventoryClickEvent e){
        // Colours are stripped from both this title and the configured names, so a recoloured
        // title still matches.
        String inventoryViewName = ChatColor.stripColor(e.getView().getTitle());

        // Check if inventory is brinelio shop
        boolean invIsBrinelioShop = inventoryViewName.equals(ChatColor.stripColor(this._PLUGIN.configManager.GetGUIName("shopGUI")));
        // Check if inventory is brinelio info
        boolean invIsBrinelioInfo = inventoryViewName.equals(ChatColor.stripColor(this._PLUGIN.configManager.GetGUIName("rightClickGUI")));
        // Check if inventory is brinelio users
        boolean invIsBrinelioUsers = inventoryViewName.equals(ChatColor.stripColor(this._PLUGIN.configManager.GetGUIName("usersGUI")));
        if(!invIsBrinelioInfo && !invIsBrinelioShop && !invIsBrinelioUsers)
            return;
        // We are definitely dealing with one of the brinelio inventories
        e.setCancelled(true);
        
        // These checks are independent ifs, so if two configured GUI names are equal, more than
        // one handler runs for the same click.
        if(invIsBrinelioShop)
            _handleBrinelioShopClick(e);
        if(invIsBrinelioInfo)
            _handleBrinelioInfoClick(e);
        if(invIsBrinelioUsers)
            _handleBrinelioUsersClick(e);

        
    }
    private void _handleBrinelioInfoClick(InventoryClickEvent e){
        int clickedIndex = e.getRawSlot();
        
        // Only raw slot 23 does anything in the info GUI.
        if(clickedIndex != 23)
            return;
        
        Player player = (Player) e.getWhoClicked();
        player.openInventory(_PLUGIN.userInterfaces.GetUsersGUI(player));
        
    }
    private void _handleBrinelioUsersClick(InventoryClickEvent e){
        int clickedIndex = e.getRawSlot();
        // Raw slot 27 reopens the right-click GUI. The other slots are the ones checked for user
        // heads.
        int[] validIndexes = new int[]{27, 10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25};
        

        if(Arrays.stream(validIndexes).noneMatch(i -> i == clickedIndex))
            return;
            
            
        Player player = (Player) e.getWhoClicked();
        if(clickedIndex == 27){
            Inventory rightClickGUI = _PLUGIN.userInterfaces.GetBrinelioRightClickGUI(player);
            player.openInventory(rightClickGUI);
            return;
        }
        
        ItemStack clickedItem = player.getOpenInventory().getItem(clickedIndex);
        Material clickedMaterial = clickedItem.getType();
        // An empty slot is recognised only by a zombie head whose display name is exactly
        // "Available slot".
        boolean clickedAvailableSlot = clickedMaterial == Material.ZOMBIE_HEAD && clickedItem.getItemMeta().getDisplayName().equals("Available slot");
        // The inner actions run when the clicker is the owner of the last-clicked brinelio, or
        // when the item is neither a player head nor an available slot (and then nothing happens).
        // A non-owner who clicks a head gets the mustBeOwner message instead.
        if(clickedMaterial != Material.PLAYER_HEAD && !clickedAvailableSlot || player.getName().equals(_PLUGIN.userInterfaces.GetLastClickBrinelio(player).GetOwnerName())){
            // Clicked on user head
            if(clickedMaterial == Material.PLAYER_HEAD)
                _clickedUser(e, clickedIndex);
            
            // Clicked on add button
            else if(clickedAvailableSlot)
                _clickedAdd(player);

        }
        else{
                String message = this._PLUGIN.configManager.GetMessage("mustBeOwner");
                player.sendMessage(message);
        }
        
    }
    private void _clickedAdd(Player player){
        // The prompt ends when the player types "back" or after a 10-second timeout. Local echo is
        // off and the conversation is not modal.
        ConversationFactory factory = new ConversationFactory(this._PLUGIN)
        .withPrefix(new PluginNameConversationPrefix(this._PLUGIN))
        .withFirstPrompt(new AddPlayerPrompt(this._PLUGIN, player))
        .withLocalEcho(false)
        .withEscapeSequence("back")
        .withModality(false)
        .withTimeout(10)
        .thatExcludesNonPlayersWithMessage("Conversation not available in console");

        // The inventory is closed before the conversation begins, so the player answers the prompt
        // in chat.
        player.closeInventory();
        factory.buildConversation(player).begin();
    }
    private void _clickedUser(InventoryClickEvent e, int clickedIndex){
        Player currentOwner = (Player) e.getWhoClicked();
        ItemStack clickedItem = currentOwner.getOpenInventory().getItem(clickedIndex);
        // The clicked head's display name, with colours stripped, is taken as the user's name.
        String clickedUser = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
        ClickType clickType = e.getClick();
        // Shift-left and shift-right count as left and right clicks here. Any other click type
        // does nothing.
        if(clickType.isLeftClick()){
            _removePlayerFromBrinelio(currentOwner, clickedUser);
        }
        else if(clickType.isRightClick()){
            _transferOwnerShipToPlayer(currentOwner, clickedUser);

        }
    }
    private void _removePlayerFromBrinelio(Player currentOwner, String userToRemove){
        // Remove user from brinelio (player, when left-clicked, user to remove)
        Brinelio fb = _PLUGIN.userInterfaces.GetLastClickBrinelio(currentOwner);
        fb.RemoveUser(userToRemove);
        currentOwner.closeInventory();
        String message = _PLUGIN.configManager.GetMessage("userRemoved");
        message = message.replace("%user%", userToRemove);
        currentOwner.sendMessage(message);
        // The users GUI is rebuilt and reopened after the removal, so it shows the updated list.
        currentOwner.openInventory(_PLUGIN.userInterfaces.GetUsersGUI(currentOwner));
    }
    private void _transferOwnerShipToPlayer(Player currentOwner, String userToMakeOwner){
        // Transfer fb ownership from current owner (player) to new Owner (whatever player they want)
        Brinelio fb = _PLUGIN.userInterfaces.GetLastClickBrinelio(currentOwner);
        // The clicking player is passed as the current owner, along with the new owner's name.
        fb.UpdateOwner(currentOwner, userToMakeOwner);
        
        
    }
    private void _handleBrinelioShopClick(InventoryClickEvent e){
        int amountOfLevels = _PLUGIN.getConfig().getInt("amountOfLevelsToSell");
        // The level count is clamped to 1 to 5. For example, a configured 7 becomes 5, and 0
        // becomes 1.
        if(amountOfLevels<1)
            amountOfLevels = 1;
        if(amountOfLevels>5)
            amountOfLevels = 5;

        int[] brinelioIndexesArr = this._PLUGIN.generalFunctions.GetBrinelioShopIndexes(amountOfLevels);
        List<Integer> brinelioIndexes = Arrays.stream(brinelioIndexesArr).boxed().collect(Collectors.toList());
        

        int clickedIndex = e.getRawSlot();
       

        if(!brinelioIndexes.contains(clickedIndex))
            return;
            
            
            Player player = (Player) e.getWhoClicked();
            // The level is the slot's position in the shop index list plus one. Clicking the
            // second listed slot, for example, buys level 2.
            int clickedBrinelioLevel = brinelioIndexes.indexOf(clickedIndex) + 1;
            
            // Don't allow player to buy certain level brinelio, if he doesn't have permission
            if(!player.hasPermission("brinelio.buy"+clickedBrinelioLevel) && !player.hasPermission("brinelio.buyAll") && !player.hasPermission("brinelio.all")){
                // Player can NOT buy flyblocks at that level
                String message = this._PLUGIN.configManager.GetMessage("noBuyPerm");
                message = message.replace("%level%", Integer.toString(clickedBrinelioLevel));
                player.sendMessage(message);
                return;
            } 
            // Buy brinelio, player clicked on correct brinelio
            BuyBrinelio(player, clickedBrinelioLevel);

        
        
    }
    /**
     * Returns true only after the money has been withdrawn and the bought message sent.
     */
    private boolean _handlePlayerTransaction(Player player, int costAmount, int brinelioLevel){
        if(_PLUGIN.econ.getBalance(player) < costAmount){
            String message = this._PLUGIN.configManager.GetMessage("notEnoughMoney");
            message = message.replace("%level%", Integer.toString(brinelioLevel));
            player.sendMessage(message);
            // Cancel transaction, player doesn't have enough money
            return false;
        }
        else{
            // Transaction is proceeding, player has enough money to buy brinelio
            _PLUGIN.econ.withdrawPlayer(player, costAmount);
            String message = this._PLUGIN.configManager.GetMessage("brinelioBought");
            message = message.replace("%level%", Integer.toString(brinelioLevel));
            player.sendMessage(message);
            return true;
        }
        

    }
    public void BuyBrinelio(Player player, int level){
        
        List<Integer> prices = this._PLUGIN.getConfig().getIntegerList("brinelioPrices");
            
        // Prices are indexed by level minus one, so level 1 uses the first entry.
        int brinelioPrice = prices.get(level-1);
        // Check if player is exempted from paying
        if(player.hasPermission("brinelio.noPay"))
            brinelioPrice = 0;
        
        // Check if player has enough money to complete transaction
        // Also remove money from player, if needed
        boolean transactionSuccessful = _handlePlayerTransaction(player, brinelioPrice, level);
        // The item is created only on a successful transaction. Anything that doesn't fit in the
        // inventory is dropped at the player's feet.
        if(transactionSuccessful){
            // Create item stack of needed brinelio
             ItemStack brinelio = _getBrinelioItemstack(level,player.getName());

            // Give brinelio item stack to player after purchase, or drop it at their feet if it does not fit
            for(ItemStack leftover : player.getInventory().addItem(brinelio).values())
                player.getWorld().dropItemNaturally(player.getLocation(), leftover);
        }

        

    }
    private ItemStack _getBrinelioItemstack(int brinelioLevel, String playerName){
        List<Integer> ranges = this._PLUGIN.getConfig().getIntegerList("brinelioRanges");
        List<Integer> durations =  this._PLUGIN.getConfig().getIntegerList("brinelioDurations");
        // Ranges and durations use the same level-minus-one indexing as prices.
        int brinelioRange = ranges.get(brinelioLevel-1);
        int brinelioDuration = durations.get(brinelioLevel-1);
        ItemStack brinelioItemStack = this._PLUGIN.generalFunctions.GetNamedItemStack(_PLUGIN.configManager.GetBrinelioMaterial(), ChatColor.GOLD+"Brinelio");

        // These five lore lines match what BlockPlaceEH counts as a current item, which means
        // fewer than five marks an old one.
        String[] lore = {ChatColor.GRAY+"Level: "+ChatColor.WHITE+brinelioLevel, ChatColor.GRAY+"Range: "+ChatColor.WHITE+brinelioRange,
        ChatColor.GRAY+"Duration: "+ChatColor.WHITE+brinelioDuration+ChatColor.GRAY+" minutes", ChatColor.GRAY+"Owner: "+
        ChatColor.WHITE+playerName, ChatColor.GRAY+"Users: "+ChatColor.WHITE+"No users"};
        brinelioItemStack = this._PLUGIN.generalFunctions.AddLoreToItemStack(brinelioItemStack, lore);

        return brinelioItemStack;
    }
    
    
}
