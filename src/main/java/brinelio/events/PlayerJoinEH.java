/*
 * Brings a joining player's flight state back in line with their brinelio. Flight is turned off if
 * fbManager reports that the player had an active brinelio, or that theirs expired while they were
 * offline. In the expired case, the player may also be sent a message and is then removed from the
 * offline list.
 */
package brinelio.events;

import brinelio.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinEH implements Listener{
    private final Main _PLUGIN;
    public PlayerJoinEH(Main pl){
        this._PLUGIN = pl;
    }
    @EventHandler
    public void JoinEvent(PlayerJoinEvent e){
        
        String playerName = e.getPlayer().getName();
        // The manager call reports whether this player had an active brinelio, and if so their
        // flying is disabled.
        boolean playerHadActiveBrinelio = this._PLUGIN.fbManager.DisableFlightOnLogin(playerName);
        if(playerHadActiveBrinelio){
            
            this._PLUGIN.generalFunctions.DisableFlying(e.getPlayer());
        }

        boolean brinelioExpiredWhileOffline = this._PLUGIN.fbManager.BrinelioExpiredWhileOffline(playerName);
        if(brinelioExpiredWhileOffline){
            Player p = e.getPlayer();
            this._PLUGIN.generalFunctions.DisableFlying(p);
            // The expiry message is optional and depends on the manager, while flight is disabled
            // either way.
            if(this._PLUGIN.fbManager.ShowExpiredWhileOfflineMessage(playerName)){
                String message = _PLUGIN.configManager.GetMessage("expiredWhileOffline");
            p.sendMessage(message);
            }
            // Removal happens after the message check, at the end of handling the expiry.
            this._PLUGIN.fbManager.RemovePlayerFromOfflineList(playerName);
        }
    }
}
