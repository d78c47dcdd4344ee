/*
 * Wraps one placed block as a flight zone, reading its owner, level, range, users and remaining
 * minutes from Bukkit block metadata and writing user and duration changes back to the same
 * metadata keys. Users are stored as one ", "-joined string under fbUsers, split into an array on
 * load and joined again after each AddUser or RemoveUser. Remaining time lives in _endTime as
 * epoch seconds, so UpdateEndTime must run after fbDurationLeft is set, or GetDurationLeft counts
 * down from zero. Range checks use the block location either in full 3D or on the X/Z plane,
 * depending on config.
 */
package brinelio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class Brinelio
{
    private final Main _PLUGIN;
    private final Block _BLOCK;
    private final String _OWNERUUID;
    private final int _LEVEL;
    private final int _RANGE;
    private final Location _LOCATION;
    /**
     * Read once from config at construction; true makes IsPlayerInRange use full 3D distance, and
     * false limits the check to X and Z.
     */
    private final boolean _INCLUDEHEIGHT;

    /**
     * May hold the single placeholder "No users" instead of names; AddUser and RemoveUser test for
     * it before editing.
     */
    private String[] _USERS;
    private long _endTime; //number of seconds since epoch for when brinelio duration will run out
    /**
     * Set by the constructor and by UpdateDurationLeft, but GetDurationLeft computes from _endTime
     * rather than reading this field.
     */
    private int _durationLeft;

    /**
     * Creates a brinelio object from block
     *
     * @param block
     */
    public Brinelio(Main plugin, Block block)
    {
        _PLUGIN = plugin;
        _INCLUDEHEIGHT = _PLUGIN.getConfig().getBoolean("includeHeightInRadius");

        // Assigned before the loaders below, because each of them reads metadata from this block.
        _BLOCK = block;
        _OWNERUUID = _loadOwnerUUID();
        _LEVEL = _loadLevel();
        _RANGE = _loadRange();
        _LOCATION = _loadLocation();
        _USERS = _loadUsers();
        _durationLeft = _loadDurationLeftInMinutes();
        // Starting at 0 means GetDurationLeft is negative until UpdateEndTime sets a real
        // deadline.
        _endTime = 0;
    }

    /**
     * Returns name of brinelio owner
     * @return
     */
    public String GetOwnerName() { return _loadOwnerName(); }

    /**
     * Cached at construction, so unlike GetOwnerName it does not follow a later UpdateOwner.
     */
    public String GetOwnerUUID() { return _OWNERUUID; }

    public String[] GetUsers() { return _USERS; }

    public int GetLevel() { return _LEVEL; }

    /**
     * Recomputed from _endTime and the current clock on every call.
     */
    public int GetDurationLeft() { return _loadDurationLeftInMinutes(); }

    public int GetRange() { return _RANGE; }

    public Location GetLocation() { return _LOCATION; }

    /**
     * Destroys the brinelio by setting block to air and removing it from the active flyblocks list
     */
    public void Destroy()
    {
        // The object leaves the manager's active list before its block is turned into air.
        _PLUGIN.fbManager.UnRegisterBrinelio(this);
        _BLOCK.setType(Material.AIR);
    }

    public void UpdateDurationLeft(int duration)
    {
        // Keeps the field and the fbDurationLeft metadata in step, since UpdateEndTime reads the
        // metadata value, not the field.
        _durationLeft = duration;
        //also update BLOCK
        this._BLOCK.setMetadata("fbDurationLeft", new FixedMetadataValue(_PLUGIN, duration));
    }

    public void UpdateEndTime()
    {
        long currTime = System.currentTimeMillis() / 1000L;
        // Example: an fbDurationLeft of 30 gives 1800 seconds, so _endTime becomes now plus 1800;
        // a missing entry yields -999 minutes and a deadline in the past.
        long durLeft = _getDurationLeftFromMeta() * 60L; //minutes to seconds
        _endTime = currTime + durLeft;
    }

    public void RemoveUser(String username)
    {
        // Nothing is removed when the list is empty, holds only the "No users" placeholder, or
        // starts with an empty name.
        if (_USERS.length == 0)
        {
            return;
        }
        else if (_USERS[0].contains("No users") || _USERS[0].equals(""))
        {
            return;
        }
        List<String> userList = new ArrayList<String>(Arrays.asList(_USERS));
        // Removes the first matching entry; flight is still disabled below even when the name was
        // not in the list.
        userList.remove(username);

        //Disable flying for removed user
        //if user is not online, schedule to disable on login
        if (_PLUGIN.generalFunctions.IsPlayerOnlineByName(username))
        {
            Player player = Bukkit.getPlayer(username);
            _PLUGIN.generalFunctions.DisableFlying(player);
        }
        else
        {
            // An offline player's flight can't be changed now, so the name is queued in the
            // manager's disableFlightOnLogin list.
            _PLUGIN.fbManager.AddDisableFlightOnLogin(username);
        }
        // Rebuilds the array and rewrites fbUsers so the joined string matches what _loadUsers
        // splits later.
        this._USERS = Arrays.copyOf(userList.toArray(), userList.size(), String[].class);
        String users = String.join(", ", _USERS);
        this._BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, users));
    }

    public void AddUser(String username)
    {
        // An empty list, or one holding the "No users" placeholder, is replaced outright by a
        // one-name array rather than appended to.
        if (_USERS.length == 0)
        {
            String[] userArr = {username};
            this._USERS = userArr;
            this._BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, String.join(", ", userArr)));
            return;
        }
        else if (_USERS[0].contains("No users"))
        {
            String[] userArr = {username};
            this._USERS = userArr;
            this._BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, String.join(", ", userArr)));
            return;
        }
        // Names already present are ignored, so this method never adds a duplicate.
        if (IsBrinelioUser(username))
        {
            return;
        }
        List<String> userList = new ArrayList<String>(Arrays.asList(_USERS));
        userList.add(username);

        this._USERS = Arrays.copyOf(userList.toArray(), userList.size(), String[].class);
        String users = String.join(", ", _USERS);
        this._BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, users));
    }

    /**
     * Updates the owner of a brinelio to a new player
     * Validates that new owner is online
     * Validates that new owner doesn't own another brinelio
     */
    public void UpdateOwner(Player currentOwner, String newOwnerByName)
    {
        // The new owner must be online and must own no active brinelio; on failure only the
        // current owner gets a config message and nothing else changes.
        if (!_PLUGIN.generalFunctions.IsPlayerOnlineByName(newOwnerByName))
        {
            String message = _PLUGIN.configManager.GetMessage("playerMustBeOnline");
            currentOwner.sendMessage(message);
            return;
        }
        Player newOwner = Bukkit.getPlayerExact(newOwnerByName);
        if (_PLUGIN.fbManager.PlayerHasActiveBrinelio(newOwner))
        {
            String message = _PLUGIN.configManager.GetMessage("alreadyOwnsBrinelio");
            currentOwner.sendMessage(message);
            return;
        }
        // The old owner becomes a user and the new owner leaves the user list, which also disables
        // the new owner's flight through RemoveUser; fbOwner then makes GetOwnerName return the
        // new name.
        AddUser(currentOwner.getName());
        RemoveUser(newOwnerByName);
        _BLOCK.setMetadata("fbOwner", new FixedMetadataValue(_PLUGIN, newOwner.getName()));
        _BLOCK.setMetadata("fbOwnerUUID", new FixedMetadataValue(_PLUGIN, newOwner.getUniqueId().toString()));

        currentOwner.closeInventory();
        String message = _PLUGIN.configManager.GetMessage("ownershipTransferred");
        message = message.replace("%user%", newOwner.getDisplayName());

        currentOwner.sendMessage(message);
        message = _PLUGIN.configManager.GetMessage("ownershipGranted");
        newOwner.sendMessage(message);
        // Reopens the users GUI so the current owner sees the updated list.
        currentOwner.openInventory(_PLUGIN.userInterfaces.GetUsersGUI(currentOwner));
    }

    public void UpdateMaxUsers()
    {
        // Trims to the configured maximum and keeps the earliest names in order. Example: five
        // users with a maximum of 3 keeps the first three and disables flying for the last two.
        int maxUsers = _PLUGIN.configManager.GetMaxBrinelioUsers();
        if (_USERS.length <= maxUsers)
        {
            return;
        }

        List<String> newUsers = new ArrayList<>();
        int assignedUsers = 0;
        for (int i = 0; i < _USERS.length; i++)
        {
            String username = _USERS[i];
            if (assignedUsers < maxUsers)
            {
                newUsers.add(username);
                assignedUsers++;
            }

            else
            {
                _PLUGIN.generalFunctions.DisableFlying(username);
            }
        }

        // With a maximum of 0 every name is dropped, and the placeholder "No users" takes their
        // place.
        if (newUsers.size() == 0)
        {
            _USERS = new String[1];
            _USERS[0] = "No users";
        }
        else
        {
            _USERS = Arrays.copyOf(newUsers.toArray(), newUsers.size(), String[].class);
        }

    }

    public boolean IsBrinelioOwner(String playerName)
    {
        // Compares against the live fbOwner metadata, which reads as "-1" when missing.
        return (GetOwnerName().equals(playerName));
    }

    public boolean IsBrinelioUser(String playerName)
    {
        // Exact, case-sensitive match against the cached array.
        return (Arrays.stream(GetUsers()).anyMatch(i -> (i.equals(playerName))));
    }

    public List<Player> GetOnlineUsers()
    {
        String[] fbUsers = GetUsers();
        List<String> users = new ArrayList<>(Arrays.asList(fbUsers));
        // The owner is added so the distance checks also cover the owner's own flight.
        users.add(GetOwnerName());

        List<Player> onlineUsers = new ArrayList<>();
        for (String username : users)
        {
            if (!_PLUGIN.generalFunctions.IsPlayerOnlineByName(username)) { continue; }
            Player user = Bukkit.getPlayerExact(username);

            // Players not in survival mode are left out, so the range checks never toggle their
            // flight.
            if (user.getGameMode() != GameMode.SURVIVAL) { continue; }
            onlineUsers.add(user);
        }
        return onlineUsers;
    }

    public boolean IsPlayerInRange(Player player)
    {
        Location playerLocation = player.getLocation();
        if (_INCLUDEHEIGHT)
        {
            // Full 3D distance: a player 3 blocks away horizontally and 4 blocks up is 5 away,
            // which is in range when _RANGE is 5.
            return (_LOCATION.distance(playerLocation) <= _RANGE);
        }
        // Otherwise only the horizontal position counts, through the shared helper.
        return _PLUGIN.generalFunctions.IsInXZRange(playerLocation, _LOCATION, _RANGE);

    }


    private String _loadOwnerName()
    {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata("fbOwner");
        MetadataValue metaDataValue = _PLUGIN.generalFunctions.GetMetaDataEntry(metaDataValues);
        if (metaDataValue != null)
        {
            return metaDataValue.asString();
        }
        // "-1" marks missing owner metadata.
        return "-1";
    }

    private String _loadOwnerUUID()
    {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata("fbOwnerUUID");
        MetadataValue metaDataValue = _PLUGIN.generalFunctions.GetMetaDataEntry(metaDataValues);
        if (metaDataValue != null)
        {
            return metaDataValue.asString();
        }
        return "-1";
    }

    private String[] _loadUsers()
    {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata("fbUsers");
        MetadataValue metaDataValue = _PLUGIN.generalFunctions.GetMetaDataEntry(metaDataValues);
        String[] users;
        try
        {
            // A missing fbUsers entry leaves metaDataValue null, and the resulting exception swaps
            // in a one-entry message array.
            String value = metaDataValue.asString();
            users = value.split(", ");
        }
        catch (Exception ex)
        {
            users = new String[1];
            users[0] = "Error casting MetadataValue to string array, contact developer";
        }
        return users;
    }

    private int _loadLevel()
    {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata("fbLevel");
        MetadataValue metaDataValue = _PLUGIN.generalFunctions.GetMetaDataEntry(metaDataValues);
        try
        {
            // A missing or non-integer fbLevel lands in the catch, which logs and then returns
            // -999.
            return metaDataValue.asInt();
        }
        catch (Exception ex)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "Error encountered while executing _loadLevel, please contact developer");
            ex.printStackTrace();
        }
        return -999;
    }

    private int _loadInitialDurationInMinutes()
    {
        List<Integer> durations = _PLUGIN.config.getIntegerList("brinelioDurations");
        // Levels start at 1, so level 1 reads the first entry of brinelioDurations; a level past
        // the list size throws.
        return durations.get(_LEVEL - 1);
    }

    private int _loadDurationLeftInMinutes()
    {
        long currentTime = (System.currentTimeMillis() / 1000L);
        long secondsLeft = _endTime - currentTime;
        // Rounds partial minutes up: 61 seconds left gives 2, 30 seconds gives 1, and -30 seconds
        // gives 0, so the brinelio counts as expired.
        return (int) Math.ceil(secondsLeft / 60.0);
    }

    private int _getDurationLeftFromMeta()
    {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata("fbDurationLeft");
        MetadataValue metaDataValue = _PLUGIN.generalFunctions.GetMetaDataEntry(metaDataValues);
        if (metaDataValue != null)
        {
            return metaDataValue.asInt();
        }
        // -999 marks a missing fbDurationLeft entry.
        return -999;
    }

    private int _loadRange()
    {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata("fbRange");
        MetadataValue metaDataValue = _PLUGIN.generalFunctions.GetMetaDataEntry(metaDataValues);
        if (metaDataValue != null)
        {
            return metaDataValue.asInt();

        }
        // -999 marks a missing fbRange entry; in the 3D check no distance can be that small, so
        // every player is out of range.
        return -999;
    }

    private Location _loadLocation()
    {
        return _BLOCK.getLocation();
    }


}
