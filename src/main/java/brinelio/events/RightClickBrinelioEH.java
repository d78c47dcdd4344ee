package brinelio.events;

import brinelio.Brinelio;
import brinelio.Main;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class RightClickBrinelioEH implements Listener {
    private final Main _PLUGIN;
    public RightClickBrinelioEH(Main pl){
        this._PLUGIN = pl;
    }
    @EventHandler
    public void OnBrinelioRightClick(PlayerInteractEvent e){
        // Only right clicks on a block count. Clicks in the air carry no block.
        if(!e.getAction().equals(Action.RIGHT_CLICK_BLOCK))
            return;
        
        Block clickedBlock = e.getClickedBlock();
        if(!_PLUGIN.generalFunctions.IsBrinelio(clickedBlock))
            return;
        // Block clicked is definitely a brinelio

        // Retrieve brinelio right-clicked
        Brinelio brinelio = _PLUGIN.fbManager.GetActiveBrinelio(clickedBlock.getLocation());
        // A block can keep brinelio metadata without an active brinelio. Such blocks are ignored,
        // as in BlockBreakEH.
        if(brinelio == null)
            return;

        // Don't allow players other than owner or users to interact with brinelio GUI
        String userName = e.getPlayer().getName();
        if(!brinelio.IsBrinelioOwner(userName) && !brinelio.IsBrinelioUser(userName)){
            String message = _PLUGIN.configManager.GetMessage("mustBeOwner");
            e.getPlayer().sendMessage(message);
            return;
        }
        
        // Allow brinelio owners and users to interact with brinelio GUI

        
        
        
        // Set clicked brinelio
        this._PLUGIN.userInterfaces.SetLastClickedBrinelio(e.getPlayer(), brinelio);
		Inventory gui = this._PLUGIN.userInterfaces.GetBrinelioRightClickGUI(e.getPlayer());
		e.getPlayer().openInventory(gui);
			
    }
}
