/*
 * Cancels fall damage for a player who is the owner or a user of an active brinelio while they
 * stand within that brinelio's range plus a configured margin. The margin is read once, when the
 * listener is built.
 */
package brinelio.events;

import brinelio.Brinelio;
import brinelio.LogLevel;
import brinelio.Main;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class FallDamageEH implements Listener{
    
    /**
     * Extra blocks added to each brinelio's own range; config changes need a new listener to take
     * effect.
     */
    private final int _NOFALLDAMAGERANGE;
    private final Main _PLUGIN;
    public FallDamageEH(Main pl){
        this._PLUGIN = pl;
        this._NOFALLDAMAGERANGE = _PLUGIN.config.getInt("noFallDamageRange");

    }
    @EventHandler
    public void onFallDamage(EntityDamageEvent e) {
        if(e.getEntity().getType() != EntityType.PLAYER)
            return;

        if(e.getCause() != EntityDamageEvent.DamageCause.FALL)
            return;
        Player player = (Player) e.getEntity();
        
        Brinelio brinelio = this._PLUGIN.fbManager.GetActiveBrinelioAsOwnerOrUser(player);
        if(brinelio != null){
            boolean isInNoFallDamageRange = isPlayerInNoFallDamageRange(brinelio, player.getLocation());
            this._PLUGIN.generalFunctions.MessageConsole(LogLevel.DEBUG, "fb not null, is in no fall range: "+isInNoFallDamageRange);
            // Whether the event is cancelled follows directly from the range check. Players who
            // own or use no brinelio are left untouched.
            e.setCancelled(isInNoFallDamageRange);
        }
    }
    private boolean isPlayerInNoFallDamageRange(Brinelio brinelio, Location playerLocation){
        Location brinelioLocation = brinelio.GetLocation();
        // For example, a brinelio range of 5 and a configured margin of 3 give a distance of 8,
        // checked on the X and Z axes only.
        int noFallDamageRange = brinelio.GetRange()+this._NOFALLDAMAGERANGE;
        return this._PLUGIN.generalFunctions.IsInXZRange(playerLocation, brinelioLocation, noFallDamageRange);
    }
}
