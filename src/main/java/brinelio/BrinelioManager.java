/*
 * Keeps the registry of active brinelios and drives them from periodic checks:
 * DistanceCheckRunnable toggles flight for each online user by range, while
 * UpdateBrinelioDurationLeft and BrinelioRemovalCheck destroy expired ones. Destroying a brinelio
 * disables flight for its online owner and users and records offline ones by name, so login
 * handling can later query BrinelioExpiredWhileOffline, ShowExpiredWhileOfflineMessage and
 * DisableFlightOnLogin. The three collections are static, so every manager instance shares them.
 */
package brinelio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class BrinelioManager
{
    private final Main _PLUGIN;
    /**
     * Registration order decides which brinelio the lookup methods return first when several
     * match.
     */
    private static List<Brinelio> activeFlyblocks = new ArrayList<>();
    /**
     * Maps a player name to whether the owner-only expiry message should be shown on their next
     * login.
     */
    public static HashMap<String, Boolean> brinelioExpiredWhileOfflineNames = new HashMap<>();
    public static List<String> disableFlightOnLogin = new ArrayList<>();

    public BrinelioManager(Main pl)
    {
        this._PLUGIN = pl;
    }

    /**
     * Registers brinelio in activeFlyblocks list
     * @param brinelio
     */
    public void RegisterBrinelio(Brinelio brinelio)
    {
        // Trims the user list to the configured maximum before the periodic checks can see it.
        brinelio.UpdateMaxUsers();
        activeFlyblocks.add(brinelio);
    }

    public void DistanceCheckRunnable()
    {
        // Iterates the live list, so nothing in this loop may register or unregister a brinelio.
        for (Brinelio brinelio : activeFlyblocks)
        {
            List<Player> onlineUsers = brinelio.GetOnlineUsers();

            for (Player onlineUser : onlineUsers)
            {
                if (brinelio.IsPlayerInRange(onlineUser))
                {
                    _PLUGIN.generalFunctions.EnableFlying(onlineUser);
                }
                else
                {
                    _PLUGIN.generalFunctions.DisableFlying(onlineUser);
                }
            }
        }
    }

    public void UpdateBrinelioDurationLeft()
    {
        // Iterates a copy because _destroyBrinelio unregisters from activeFlyblocks; surviving
        // brinelios get their remaining minutes written back to the block, where UpdateEndTime
        // reads them.
        for (Brinelio brinelio : new ArrayList<>(activeFlyblocks))
        {
            int minutesLeft = brinelio.GetDurationLeft();
            if (minutesLeft <= 0)
            {
                _destroyBrinelio(brinelio);
            }
            else
            {
                brinelio.UpdateDurationLeft(minutesLeft);
            }
        }
    }

    public void BrinelioRemovalCheck()
    {
        // iterate over a copy, destroying a brinelio removes it from activeFlyblocks
        for (Brinelio brinelio : new ArrayList<>(activeFlyblocks))
        {
            int minutesLeft = brinelio.GetDurationLeft();
            if (minutesLeft <= 0)
            {
                _destroyBrinelio(brinelio);
            }
        }
    }

    private void _destroyBrinelio(Brinelio brinelio)
    {
        ArrayList<String> users = new ArrayList<>(Arrays.asList(brinelio.GetUsers()));
        // Owner and users are gathered before Destroy, so the notification list below is complete.
        String ownerName = brinelio.GetOwnerName();
        users.add(ownerName);
        brinelio.Destroy();

        for (String userName : users)
        {
            boolean showMessage = false;
            // The owner's entry is the same String object appended above, so the reference check
            // flags it, and only the owner gets the expiry message.
            if (userName == ownerName)
            {
                showMessage = true;
            }
            if (_PLUGIN.generalFunctions.IsPlayerOnlineByName(userName))
            {
                _playersBrinelioExpired(userName, showMessage);
            }
            else
            {
                _addPlayerToOfflineList(userName, showMessage);
            }
        }
    }

    private void _addPlayerToOfflineList(String playerName, boolean showMessage)
    {
        // An existing entry is kept, so the flag recorded first is not overwritten by later
        // expiries.
        if (!brinelioExpiredWhileOfflineNames.containsKey(playerName))
        {
            brinelioExpiredWhileOfflineNames.put(playerName, showMessage);
        }
    }

    /**
     * Schedules flight to be disabled for a player the next time they log in
     * @param playerName
     */
    public void AddDisableFlightOnLogin(String playerName)
    {
        BrinelioManager.disableFlightOnLogin.add(playerName);
    }

    public boolean DisableFlightOnLogin(String playerName)
    {
        // Only tests membership; the name stays in the list.
        if (BrinelioManager.disableFlightOnLogin.contains(playerName))
        {
            return true;
        }
        return false;
    }

    private void _playersBrinelioExpired(String playerName, boolean showMessage)
    {
        Player player = Bukkit.getPlayerExact(playerName);
        // A player who went offline between the online check and this lookup is skipped.
        if (player == null)
        {
            return;
        }

        _PLUGIN.generalFunctions.DisableFlying(player);
        if (showMessage)
        {
            String message = _PLUGIN.configManager.GetMessage("brinelioExpired");
            player.sendMessage(message);
        }
    }

    public boolean BrinelioExpiredWhileOffline(String playerName)
    {
        if (brinelioExpiredWhileOfflineNames.containsKey(playerName))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true if user owned the brinelio that expired, false if user was a user on a brinelio
     * @param playerName
     * @return
     */
    public boolean ShowExpiredWhileOfflineMessage(String playerName)
    {
        if (BrinelioManager.brinelioExpiredWhileOfflineNames.containsKey(playerName))
        {
            // Owners are stored with true and users with false; names that were never recorded
            // give false.
            return brinelioExpiredWhileOfflineNames.get(playerName);
        }
        return false;
    }

    public void RemovePlayerFromOfflineList(String playerName)
    {
        BrinelioManager.brinelioExpiredWhileOfflineNames.remove(playerName);
    }

    /**
     * Checks if a brinelio exists with owner or user that matches name of player
     * @param player
     * @return The active brinelio, null if player is not a user or owner
     */
    public Brinelio GetActiveBrinelioAsOwnerOrUser(Player player)
    {
        // Returns the first registered brinelio on which the player is either owner or user.
        for (Brinelio brinelio : activeFlyblocks)
        {
            String playername = player.getName();
            if (brinelio.IsBrinelioOwner(playername) || brinelio.IsBrinelioUser(playername))
            {
                return brinelio;
            }
        }
        return null;
    }

    /**
     * Checks if player is owner of an active brinelio
     * @param player
     * @return
     */
    public boolean PlayerHasActiveBrinelio(Player player)
    {
        for (Brinelio brinelio : activeFlyblocks)
        {
            // Compares names against the live owner metadata, so a transfer counts right away.
            if (brinelio.GetOwnerName().equals(player.getName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the active brinelio by its location
     * @param location
     * @return
     */
    public Brinelio GetActiveBrinelio(Location location)
    {
        for (Brinelio brinelio : activeFlyblocks)
        {
            // Location.equals compares world and coordinates, so any equal location matches.
            if (brinelio.GetLocation().equals(location))
            {
                return brinelio;
            }
        }
        return null;
    }

    public Brinelio GetActiveBrinelio(Player player)
    {
        for (Brinelio brinelio : activeFlyblocks)
        {
            if (brinelio.IsBrinelioOwner(player.getName()))
            {
                return brinelio;
            }
        }
        return null;
    }

    public List<Brinelio> GetActiveFlyblocks()
    {
        // Returns the shared list itself, so changes a caller makes affect the registry.
        return activeFlyblocks;
    }

    public void UnRegisterBrinelio(Brinelio brinelio)
    {
        for (Brinelio currBrinelio : activeFlyblocks)
        {
            // The reference comparison matches the exact Location object held by a registered
            // Brinelio; returning right after remove avoids a ConcurrentModificationException from
            // continuing the loop.
            if (currBrinelio.GetLocation() == brinelio.GetLocation())
            {
                activeFlyblocks.remove(currBrinelio);
                return;
            }
        }
    }

}
