/*
 * Decides whether a player may place a brinelio item and, if so, turns the placed block into an
 * active brinelio. The checks run in a fixed order, and any failure cancels the event and messages
 * the player: the world ban, then ownership (which the transferOwnershipOnDrop setting can waive),
 * then the one-active-per-player rule, then the level permission. Before those checks, items with
 * too few lore lines or the wrong material are rebuilt. Once every check passes, owner, UUID,
 * duration, level, range and users are written onto the block, and a Brinelio object is built from
 * it and registered with fbManager.
 */
package brinelio.events;

import brinelio.Brinelio;
import brinelio.LogLevel;
import brinelio.LoreDataHandler;
import brinelio.Main;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEH implements Listener {

    private final Main _PLUGIN;

    public BlockPlaceEH(Main pl){
        this._PLUGIN = pl;
    }

    @EventHandler(ignoreCancelled = true)
    public void OnBrinelioPlace(BlockPlaceEvent e){
        Block placedBlock = e.getBlockPlaced();
        Player player = e.getPlayer();
        // The item is read from the hand the event names, so off-hand placements are checked as
        // well.
        ItemStack itemInHand = player.getInventory().getItem(e.getHand());

        // Don't proceed if player is not trying to place brinelio
        if(!this._PLUGIN.generalFunctions.IsBrinelioItem(itemInHand))
            return;
        // If player is in a banned world to place flyblocks, don't let him place it
        if(_playerIsInBannedWorld(player)){
            e.setCancelled(true);
            String message = this._PLUGIN.configManager.GetMessage("forbiddenWorld");
            player.sendMessage(message);
            return;
        }
        // Prepare itemstack if it is needed
        if(_isOldBrinelioModel(itemInHand))
            itemInHand = _convertToNewBrinelioModel(itemInHand, player.getName());
        // The block has already been placed with the item's old material, so the block type is
        // switched to the configured material along with the item.
        if(_hasOldMaterial(itemInHand)){
            itemInHand = _convertToNewBrinelioMaterial(itemInHand);
            e.getBlockPlaced().setType(this._PLUGIN.configManager.GetBrinelioMaterial());
        }

        
        
        // The setting is read from config on every placement rather than cached.
        boolean transferOwnershipOnDrop = this._PLUGIN.config.getBoolean("transferOwnershipOnDrop");
        LoreDataHandler loreHandler = new LoreDataHandler(itemInHand);
        String owner = loreHandler.GetFBOwnerName();
        // Ownership is checked by comparing the owner name in the lore with the placer's name.
        boolean placerIsBrinelioOwner = owner.equals(player.getName());
        // A non-owner either gets the placement cancelled or becomes the owner. From here on,
        // owner always holds the placer's name, and it is what gets written into the block
        // metadata below.
        if(!placerIsBrinelioOwner){
            if(!transferOwnershipOnDrop){
                e.setCancelled(true);
                String message = this._PLUGIN.configManager.GetMessage("mustBeOwner");
                player.sendMessage(message);
                return;

            }
            // We are NOW the brinelio owner, since we didn't cancel the block place event
            // Update brinelio owner
            owner = player.getName();
        }
        // If player already has brinelio doing work in the world, don't let him place more flyblocks
        if(_PLUGIN.fbManager.PlayerHasActiveBrinelio(player)){
            String message = this._PLUGIN.configManager.GetMessage("onlyOneAtTheTime");
            player.sendMessage(message);
            e.setCancelled(true);
            return;
        }
        // The level in the lore picks the permission node. For example, level 2 needs
        // brinelio.place2 unless the player has brinelio.placeAll or brinelio.all.
        int brinelioLevel = loreHandler.GetFBLevel();
        // Don't let player with no place permissions to place brinelio
        if(!player.hasPermission("brinelio.place"+brinelioLevel) && !player.hasPermission("brinelio.placeAll") && !player.hasPermission("brinelio.all")){
            // Player can NOT place flyblocks
            String message = this._PLUGIN.configManager.GetMessage("noPlacePerm");
            message = message.replace("%level%", Integer.toString(brinelioLevel));
            player.sendMessage(message);
            e.setCancelled(true);
            return;
        }
         // Let player place brinelio, if everything is correct
        
        
        int durationLeft = loreHandler.GetFBDuration();
        int range = loreHandler.GetFBRange();
        String[] users = loreHandler.GetFBUsers();
        // Any non-owner has already been cancelled or made owner by this point, so the stored UUID
        // always belongs to the player named as owner.
        String uuid = player.getUniqueId().toString();
        
        this._PLUGIN.generalFunctions.MessageConsole(LogLevel.DEBUG, "LEVEL IN META: "+brinelioLevel);
        // SetBrinelioMetaData returns a block, and the Brinelio is built from that returned block.
        placedBlock = this._PLUGIN.generalFunctions.SetBrinelioMetaData(placedBlock, owner,uuid , durationLeft, brinelioLevel, range, users);
        Brinelio brinelio = new Brinelio(this._PLUGIN, placedBlock);
        // The duration is set before UpdateEndTime is called, and the brinelio is registered only
        // after both.
        brinelio.UpdateDurationLeft(durationLeft);
        brinelio.UpdateEndTime();
        this._PLUGIN.fbManager.RegisterBrinelio(brinelio);

    }

    private boolean _isOldBrinelioModel(ItemStack item){
        // Stacks built by the shop carry five lore lines (level, range, duration, owner, users),
        // so any item with fewer is treated as the old model.
        return item.getItemMeta().getLore().size()<5;
    }
    private boolean _hasOldMaterial(ItemStack item){
        return !item.getType().equals(_PLUGIN.configManager.GetBrinelioMaterial());
    }
    private ItemStack _convertToNewBrinelioMaterial(ItemStack item){
        // Changes the given stack in place and returns that same stack.
        item.setType(_PLUGIN.configManager.GetBrinelioMaterial());
        return item;
    }
    private ItemStack _convertToNewBrinelioModel(ItemStack item, String ownerName){
        LoreDataHandler loreHandler = new LoreDataHandler(item);
        // The rebuilt stack names the placer as owner, so a converted item always passes the
        // ownership check that follows.
        return this._PLUGIN.generalFunctions.CreateBrinelioItemStack(loreHandler.GetFBLevel(), loreHandler.GetFBRange(), loreHandler.GetFBDuration(), ownerName);
        
    }
    private boolean _playerIsInBannedWorld(Player player){
        List<String> bannedWorlds = _PLUGIN.config.getStringList("bannedWorlds");

        for(String worldString : bannedWorlds){
            // Bukkit.getWorld returns null for a name with no loaded world, so such an entry never
            // matches the player's world. Worlds are compared by reference.
            World bannedWorld = Bukkit.getWorld(worldString);
            World playerWorld = player.getWorld();
            if(bannedWorld == playerWorld)
                return true;
        }
        return false;

    }
    
}
