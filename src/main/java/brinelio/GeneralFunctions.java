package brinelio;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

/**
 * Shared helpers for console logging, brinelio block metadata, flight toggling and building the
 * named, lore-carrying item stacks used by the GUIs.
 */
public class GeneralFunctions {
    private final Main _PLUGIN;
    private final ConsoleCommandSender _CONSOLE;
    /**
     * Final and false, so DEBUG messages are never sent unless this constant is changed.
     */
    private final boolean _ISDEBUG = false;

    public GeneralFunctions(Main pl) {
        this._PLUGIN = pl;
        this._CONSOLE = Bukkit.getServer().getConsoleSender();
    }

    //* Message the console
    public void MessageConsole(LogLevel logLevel, String message) {
        // The level tag is appended to this prefix, giving for example "[Brinelio] [WARNING]
        // message".
        String prefix = "[Brinelio] ";
        // Only log DEBUG if ISDEBUG is set to true
        if (logLevel == LogLevel.DEBUG && !_ISDEBUG) return;
        ChatColor logColor;
        switch (logLevel) {
            case SUCCESS -> {
                logColor = ChatColor.GREEN;
                prefix += "[SUCCESS] ";
            }
            case WARNING -> {
                logColor = ChatColor.YELLOW;
                prefix += "[WARNING] ";
            }
            case ERROR -> {
                logColor = ChatColor.RED;
                prefix += "[ERROR] ";
            }
            case DEBUG -> {
                logColor = ChatColor.LIGHT_PURPLE;
                prefix += "[DEBUG] ";
            }
            // INFO and any other level fall through to gray "[INFO]".
            default -> {
                logColor = ChatColor.GRAY;
                prefix += "[INFO] ";
            }
        }
        _CONSOLE.sendMessage(logColor + prefix + message);
    }

    /*
    Checks if a block is a brinelio based on meta data.
    Returns a boolean based on the above.
     */
    public boolean IsBrinelio(Block block) {
        // Get metadata entry, will return null if there is no brinelio metadata
        List<MetadataValue> metaDataValues = block.getMetadata("isBrinelio");
        // Only the entry owned by this plugin is used, so another plugin's "isBrinelio" value
        // cannot mark a block.
        MetadataValue isBrinelioEntry = GetMetaDataEntry(metaDataValues);
        if (isBrinelioEntry == null) return false;//? No brinelio entry in metadata of block, thus block is not from this plugin
        return isBrinelioEntry.asBoolean();
    }

    /*
    Checks if an itemStack is a brinelio based on item lore.
    Returns a boolean based on the above.
     */
    public boolean IsBrinelioItem(ItemStack item) {
        LoreDataHandler loreDataHandler = new LoreDataHandler(item);
        return loreDataHandler.isBrinelioLore();
    }

    /*
    Takes a list of metadata values and returns the one that is from this plugin.
    If it does not find one from this plugin it will return null
     */
    public MetadataValue GetMetaDataEntry(List<MetadataValue> metaDataValues) {
        // Cycle through all metadata values
        for (MetadataValue metaDataValue : metaDataValues) {
            // Matched case-insensitively by the owning plugin's string form; any plugin whose
            // string form contains "brinelio" would be accepted.
            String owningPluginName = metaDataValue.getOwningPlugin().toString();
            if (owningPluginName.toLowerCase().contains("brinelio")) {
                return metaDataValue;
            }
        }
        return null; //? will return null if it does not find metadata from this plugin
    }

    /* GUI Related */

    /*
    This function takes in a number that represents amount of brinelio and sends back maximum
    5 different indexes from based on the amount of flyblocks.
     */
    public int[] GetBrinelioShopIndexes(int numberOfFlyblocks) {
        // Slots are in a 27-slot shop; 13 is the centre of the middle row. Any count outside 2 to
        // 5 gets this single slot.
        int[] fbShopIndexes = {13}; // Default is 1 brinelio in the shop
        switch (numberOfFlyblocks) {
            case 2 -> {
                fbShopIndexes = new int[]{12, 14};
            }
            case 3 -> {
                fbShopIndexes = new int[]{11, 13, 15};
            }
            case 4 -> {
                fbShopIndexes = new int[]{10, 12, 14, 16};
            }
            case 5 -> {
                // Five items cannot be spaced one apart within slots 10 to 16, so they sit side by
                // side.
                fbShopIndexes = new int[]{11, 12, 13, 14, 15};
            }
            default -> {
            }
        }
        return fbShopIndexes;
    }


    /* The following method adds metadata to a block object and returns it
    It contains data, for example, the owner name, the level, and the duration left.
     */

    public Block SetBrinelioMetaData(Block block, String ownerName, String ownerUUID, int durationLeft, int brinelioLevel, int range, String[] users) {
        // Add metadata values
        // Keys: isBrinelio, fbOwner, fbOwnerUUID, fbDurationLeft, fbLevel, fbRange, fbUsers
        block.setMetadata("isBrinelio", new FixedMetadataValue(_PLUGIN, true));
        block.setMetadata("fbOwner", new FixedMetadataValue(_PLUGIN, ownerName));
        block.setMetadata("fbOwnerUUID", new FixedMetadataValue(_PLUGIN, ownerUUID));
        block.setMetadata("fbDurationLeft", new FixedMetadataValue(_PLUGIN, durationLeft));
        block.setMetadata("fbLevel", new FixedMetadataValue(_PLUGIN, brinelioLevel));
        block.setMetadata("fbRange", new FixedMetadataValue(_PLUGIN, range));
        // The ", " separator must match the one LoreDataHandler.GetFBUsers splits on.
        String userString = String.join(", ", users);// Join users in to a string instead of string array
        block.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, userString));
        return block;
    }

    public boolean IsPlayerOnlineByName(String playerName) {
        // Names shown in GUIs may carry colour codes, which must be removed before the lookup.
        if (Bukkit.getPlayerExact(ChatColor.stripColor(playerName)) == null) return false;
        else return true;
    }


    // Return whether the player is within range of a brinelio or outside
    public boolean IsInXZRange(Location locOne, Location locTwo, int range) {
        int locOneX = locOne.getBlockX();
        int locOneZ = locOne.getBlockZ();
        int locTwoX = locTwo.getBlockX();
        int locTwoZ = locTwo.getBlockZ();
        // Do X Z range checks
        int xMax = locOneX + range;
        int xMin = locOneX - range;
        int zMax = locOneZ + range;
        int zMin = locOneZ - range;
        if (locTwoX <= xMax && locTwoX >= xMin && locTwoZ >= zMin && locTwoZ <= zMax) {
            return true;
        } else return false;
    }


    public void EnableFlying(Player player) {
        // Don't toggle flying if the player is in creative mode, Creative mode allows players to fly always.
        if (player.getGameMode() == GameMode.CREATIVE) return;
        if (!player.getAllowFlight()) player.setAllowFlight(true);
    }

    public void DisableFlying(Player player) {
        // Don't toggle flying if the player is in creative mode, Creative mode allows players to fly always.
        if (player.getGameMode() == GameMode.CREATIVE) return;
        // Stop the player's flight before removing the ability to fly
        if (player.isFlying()) player.setFlying(false);
        player.setAllowFlight(false);
    }

    public void DisableFlying(String playername) {
        Player player = Bukkit.getPlayerExact(playername);
        if (player != null) DisableFlying(player);
        else _PLUGIN.fbManager.AddDisableFlightOnLogin(playername);//? If the player is not online when the server needs to remove flight
    }

    /**
     * Modifies the given stack in place and returns the same instance so calls can be chained.
     */
    public ItemStack GetNamedItemStack(ItemStack item, String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack GetNamedItemStack(Material itemMaterial, String name) {
        ItemStack item = new ItemStack(itemMaterial);
        return GetNamedItemStack(item, name);
    }

    /**
     * Replaces any existing lore with the given lines.
     */
    public ItemStack AddLoreToItemStack(ItemStack item, String[] lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(Arrays.stream(lore).toList());
        item.setItemMeta(meta);
        return item;
    }

    /* The following methods create and return a usable ItemStack of the brinelio specified
    This item can be given to a player, it can be stored, and it can be placed by players
     */
    public ItemStack CreateBrinelioItemStack(int level, int range, int duration, String ownerName) {
        // No users become the "No users" placeholder in the lore.
        String[] emptyUsersArr = {};
        return CreateBrinelioItemStack(level, range, duration, ownerName, emptyUsersArr);
    }

    public ItemStack CreateBrinelioItemStack(Brinelio fb) {
        return CreateBrinelioItemStack(fb.GetLevel(), fb.GetRange(), fb.GetDurationLeft(), fb.GetOwnerName(), fb.GetUsers());
    }

    /**
     * Lore order is level, range, duration, owner, users; LoreDataHandler reads these by index 0
     * to 4, so the order must not change.
     */
    public ItemStack CreateBrinelioItemStack(int level, int range, int duration, String ownerName, String[] users) {
        // Get basic brinelio itemstack with the material from the config
        ItemStack brinelioItemStack = GetNamedItemStack(_PLUGIN.configManager.GetBrinelioMaterial(), ChatColor.GOLD + "Brinelio");
        //Check if users is an empty array
        if (users.length >= 1) {
            // Check if it contains "No users"
            if (Arrays.stream(users).anyMatch(i -> i.equals("No users"))) users = new String[]{"No users"};
        } else users = new String[]{"No users"};
        String userStr = String.join(", ", users);
        // Add in the lore
        String[] lore = new String[]{
                ChatColor.GRAY + "Level: " + ChatColor.WHITE + level,
                ChatColor.GRAY + "Range: " + ChatColor.WHITE + range,
                ChatColor.GRAY + "Duration: " + ChatColor.WHITE + duration + ChatColor.GRAY + " minutes",
                ChatColor.GRAY + "Owner: " + ChatColor.WHITE + ownerName,
                ChatColor.GRAY + "Users: " + ChatColor.WHITE + userStr
        };
        return AddLoreToItemStack(brinelioItemStack, lore);
    }
}
