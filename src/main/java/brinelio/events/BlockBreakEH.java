package brinelio.events;

import brinelio.Brinelio;
import brinelio.Main;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Turns breaking an active brinelio into picking it up. Only the owner or a player with the break
 * permission may do it; everyone else is refused and the block stays.
 */
public class BlockBreakEH implements Listener{
    
    private final Main _PLUGIN;
    public BlockBreakEH(Main pl){
        this._PLUGIN = pl;
    }
    @EventHandler(ignoreCancelled = true)
    public void OnBlockPickup(BlockBreakEvent e){
         Block brokenBlock = e.getBlock();
        Player playerWhoBrokeBlock = e.getPlayer();
        
        // A block placed where a brinelio stood keeps its metadata, but no active brinelio
        if(!_PLUGIN.generalFunctions.IsBrinelio(brokenBlock) || _PLUGIN.fbManager.GetActiveBrinelio(brokenBlock.getLocation()) == null)
            return;
        // Vanilla drops and experience are suppressed so the only drop is the brinelio item from
        // _pickupBrinelio.
        e.setDropItems(false);
        e.setExpToDrop(0);

        Brinelio brinelio = _PLUGIN.fbManager.GetActiveBrinelio(brokenBlock.getLocation());
     
        boolean breakerIsOwner = brinelio.IsBrinelioOwner(playerWhoBrokeBlock.getName());
        boolean playerHasPermission = (playerWhoBrokeBlock.hasPermission("brinelio.breakOthersBlocks") || playerWhoBrokeBlock.hasPermission("brinelio.all"));
        
        if(breakerIsOwner || playerHasPermission){
            // Read before _pickupBrinelio unregisters the brinelio, so this list holds the users
            // at the moment of breaking.
            List<Player> onlineUsers = brinelio.GetOnlineUsers();
            _pickupBrinelio(brinelio, playerWhoBrokeBlock);
                
            
            for(Player onlineUser : onlineUsers){
                
                    this._PLUGIN.generalFunctions.DisableFlying(onlineUser);
                }
            
         
            return;
        }
        String message = _PLUGIN.configManager.GetMessage("noPickupPerm");
            playerWhoBrokeBlock.sendMessage(message);
        e.setCancelled(true);
    }
     /**
      * Hands the item back and unregisters the brinelio. A full inventory drops the leftover at
      * the brinelio's location.
      */
     private void _pickupBrinelio(Brinelio fb, Player pickupPlayer){
        // Create brinelio item stack that can be picked up
        ItemStack pickedUpBrinelio = this._PLUGIN.generalFunctions.CreateBrinelioItemStack(fb);
        // Give picked up brinelio to player, or drop it where it stood if it does not fit
        for(ItemStack leftover : pickupPlayer.getInventory().addItem(pickedUpBrinelio).values())
            fb.GetLocation().getWorld().dropItemNaturally(fb.GetLocation(), leftover);
        // UnRegister brinelio from active brinelio manager
        _PLUGIN.fbManager.UnRegisterBrinelio(fb);
        
    }
}
