/*
 * Loads and caches message text, GUI labels and the block material from the plugin configuration,
 * and saves placed brinelios to flyblocks.yml in the plugin data folder. Messages, GUI names and
 * item names live in static maps that each Load method replaces as a whole. Getters translate '&'
 * color codes and return a placeholder string when a key is missing. Saving writes each active
 * brinelio to a numbered section plus a count, then writes and rereads the files. Loading restores
 * every counted section, registers it with the brinelio manager, then empties the file so entries
 * are not restored twice.
 */
package brinelio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager
{
    private final Main _PLUGIN;
    private FileConfiguration _savedFlyblocksFileConf;
    private final File _FLYBLOCKSFILE;
    /**
     * Static, so every ConfigManager instance shares these lookup tables; each Load method swaps
     * in a freshly built map.
     */
    private static Map<String, String> _messages = new HashMap<>();
    private static Map<String, String> _guiNames = new HashMap<>();
    private static Map<String, String> _guiItemNames = new HashMap<>();
    /**
     * Stays TARGET until LoadBrinelioMaterial finds a valid material name in the config.
     */
    private static Material _brinelioMaterial = Material.TARGET;

    public ConfigManager(Main pl)
    {
        _PLUGIN = pl;
        _PLUGIN.generalFunctions.MessageConsole(LogLevel.DEBUG, "CONFIG MANAGER CONSTRUCTOR");
        // The folder must exist before _getFile creates flyblocks.yml inside it.
        if (!_PLUGIN.getDataFolder().exists())
            _PLUGIN.getDataFolder().mkdir();
        _FLYBLOCKSFILE = _getFile("flyblocks.yml");
        _savedFlyblocksFileConf = _getFileConfiguration(_FLYBLOCKSFILE);
    }

    public void ValidateConfig()
    {
        FileValidator validator = new FileValidator(_PLUGIN);
        validator.ValidateConfig(_PLUGIN.config);
    }

    /**
     * Example: a stored value of '&aDone' comes back with '&a' turned into the green color code.
     * An unknown key logs an error and returns a fixed English placeholder instead of null, so
     * callers can send the result directly.
     */
    public String GetMessage(String messageKey)
    {
        String message = _messages.get(messageKey);
        if (message == null)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "No message found in config for key '" +
                    messageKey + "' please update your config file.");
            return "Message not found in config.yml";
        }
        message = ChatColor.translateAlternateColorCodes('&', message);
        return message;
    }

    public String GetGUIName(String guiKey)
    {
        String guiName = _guiNames.get(guiKey);
        if (guiName == null)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "No gui name found in config for key '" +
                    guiKey + "' please update your config file.");
            return "Gui not found in config.yml";
        }
        guiName = ChatColor.translateAlternateColorCodes('&', guiName);
        return guiName;
    }

    public String GetGuiItemName(String guiItemNameKey)
    {
        String guiItemName = _guiItemNames.get(guiItemNameKey);
        if (guiItemName == null)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "No gui item name found in config for key '" +
                    guiItemNameKey + "' please update your config file.");
            return "Gui item name not found in config.yml";
        }
        guiItemName = ChatColor.translateAlternateColorCodes('&', guiItemName);
        return guiItemName;
    }

    public void LoadGuiNames()
    {
        Map<String, String> guiNames = new HashMap<>();
        Map<String, Object> guiValues = _PLUGIN.config.getConfigurationSection("guiNames").
                getValues(false);

        for (Map.Entry<String, Object> entry : guiValues.entrySet())
        {
            String guiKey = entry.getKey();
            String guiName;
            try {
                // A value that is not a String, such as a nested section or a number, fails the
                // cast and gets a fallback name built from its key, so one bad entry does not stop
                // the load.
                guiName = (String)entry.getValue();
            } catch (Exception e)
            {
                _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR,"Error getting gui with key " +
                        guiKey + " from config!");
                guiName = "FB GUI " + guiKey;
            }
            guiNames.put(guiKey, guiName);
        }
        _guiNames = guiNames;
    }

    public void LoadGuiItemNames()
    {
        Map<String, String> guiItemNames = new HashMap<>();
        Map<String, Object> guiValues = _PLUGIN.config.getConfigurationSection("guiItemNames").
                getValues(false);

        for (Map.Entry<String, Object> entry : guiValues.entrySet())
        {
            String guiKey = entry.getKey();
            String guiItemName;
            try {
                // Same cast-with-fallback as LoadGuiNames, with its own prefix on the generated
                // name.
                guiItemName = (String)entry.getValue();
            } catch (Exception e)
            {
                _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR,"Error getting GUI item name with key " +
                        guiKey + " from config!");
                guiItemName = "FB GUI ITEM " + guiKey;
            }
            guiItemNames.put(guiKey, guiItemName);
        }
        _guiItemNames = guiItemNames;
    }

    public void LoadMessages()
    {
        _PLUGIN.generalFunctions.MessageConsole(LogLevel.DEBUG, "Loading messages...");
        Map<String, String> messages = new HashMap<>();
        ConfigurationSection messagesSection = _PLUGIN.config.getConfigurationSection("messages");
        Map<String, Object> messagesValues = messagesSection.getValues(false);

        for (Map.Entry<String, Object> entry : messagesValues.entrySet())
        {
            String messageID = entry.getKey();
            String message;
            try
            {
                // Unlike the GUI loaders, a failed cast here is not logged; the key maps to a
                // fixed error text, which GetMessage then returns as if it were the message.
                message = (String)entry.getValue();
            }
            catch (Exception e)
            {
                message = "[ERROR] Error getting message from config";
            }
            messages.put(messageID, message);
        }
        _messages = messages;
    }

    public void LoadBrinelioMaterial()
    {
        ConfigurationSection materialSection = _PLUGIN.config.getConfigurationSection("materials");
        String configInput = materialSection.getString("brinelioMaterial");

        // Material.getMaterial matches the enum constant name, e.g. 'TARGET'. An unknown name
        // leaves the previously loaded or default material in place.
        Material fbMaterial = Material.getMaterial(configInput);

        if(fbMaterial == null)
            return;

        _brinelioMaterial = fbMaterial;
    }

    public Material GetBrinelioMaterial() { return _brinelioMaterial; }

    private File _getFile(String fileName)
    {
        File file = new File(_PLUGIN.getDataFolder(), fileName);
        // Creates an empty file when absent; if creation fails, the error is only logged and the
        // File is still returned.
        if (!file.exists())
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.WARNING, "Could not find " + fileName +
                    " file, creating one now.");
            try
            {
                file.createNewFile();
            } catch (IOException e)
            {
                _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR,"Could not create " + fileName + " file!");
            }
        }
        return file;
    }

    private FileConfiguration _getFileConfiguration(File file)
    {
        YamlConfiguration configuration = null;
        try
        {
            // Returns null when loading throws, and the caller then holds a null configuration.
            configuration = YamlConfiguration.loadConfiguration(file);
        }
        catch (Exception e)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR,"Error getting file configuration from file "
                    + file.getName());
        }
        return configuration;
    }

    private void _saveFileConfiguration(FileConfiguration fileConf, File file)
    {
        try
        {
            fileConf.save(file);
        } catch (IOException e)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "Could not save " + file.getName() + " file!");
        }
    }

    public void SaveConfigs()
    {
        // Reloading before saving makes saveConfig write back the plugin config as read from disk,
        // not any unsaved in-memory edits. flyblocks.yml is then written from its own in-memory
        // configuration.
        _PLUGIN.reloadConfig();
        _PLUGIN.saveConfig();
        _saveFileConfiguration(_savedFlyblocksFileConf, _FLYBLOCKSFILE);
    }

    public void ReloadBrinelioFiles()
    {
        _savedFlyblocksFileConf = _getFileConfiguration(_FLYBLOCKSFILE);
        LoadMessages();
        LoadGuiNames();
        LoadGuiItemNames();
        LoadBrinelioMaterial();
    }

    public void SaveActiveFlyblocks(List<Brinelio> activeFlyblocks)
    {
        // Example: three active brinelios are written to sections '0', '1' and '2', and fbCount
        // becomes 3; LoadActiveFlyblocks reads exactly that many sections back.
        int counter = 0;
        for (Brinelio brinelio : activeFlyblocks)
        {
            String sectionID = String.valueOf(counter);
            _saveBrinelio(sectionID, brinelio);
            counter++;
        }
        _savedFlyblocksFileConf.set("fbCount", counter);
        SaveConfigs();
        // Rereading replaces the in-memory flyblocks configuration with what was just written, and
        // also refreshes the message, GUI and material caches.
        ReloadBrinelioFiles();
    }

    private void _saveBrinelio(String sectionID, Brinelio brinelio)
    {
        String ownerName = brinelio.GetOwnerName();
        String ownerUUID = brinelio.GetOwnerUUID();
        String[] users = brinelio.GetUsers();
        int brinelioLevel = brinelio.GetLevel();
        int brinelioDuration = brinelio.GetDurationLeft();
        int brinelioRange = brinelio.GetRange();
        Location brinelioLocation = brinelio.GetLocation();
        int x = brinelioLocation.getBlockX();
        int y = brinelioLocation.getBlockY();
        int z = brinelioLocation.getBlockZ();
        String world = brinelioLocation.getWorld().getName();
        // createSection replaces any section already at this index, so an entry from an earlier
        // save is overwritten rather than merged.
        ConfigurationSection brinelioSection = _savedFlyblocksFileConf.createSection(sectionID);
        brinelioSection.set("uuid", ownerUUID);
        brinelioSection.set("owner", ownerName);
        brinelioSection.set("level", brinelioLevel);
        brinelioSection.set("duration", brinelioDuration);
        brinelioSection.set("range", brinelioRange);
        ConfigurationSection locationSection = brinelioSection.createSection("location");
        locationSection.set("x", x);
        locationSection.set("y", y);
        locationSection.set("z", z);
        locationSection.set("world", world);
        ConfigurationSection userSection = brinelioSection.createSection("users");
        // Users are stored as a userCount plus keys u0 to u(n-1), the layout _loadBrinelioUsers
        // reads back.
        userSection.set("userCount",users.length);
        for (int i = 0; i < users.length; i++)
        {
            userSection.set("u" + i, users[i]);
        }
    }

    public void LoadActiveFlyblocks()
    {
        int fbCount = _savedFlyblocksFileConf.getInt("fbCount");
        // A missing fbCount reads as 0, so a fresh empty file restores nothing and is left
        // untouched.
        if (fbCount <= 0)
            return;
        for (int i = 0; i < fbCount; i++)
        {
            String sectionID = String.valueOf(i);
            _loadBrinelio(sectionID);
        }
        // Clearing the count and every numbered section after restoring means each saved entry is
        // restored once. Entries skipped because their world was not loaded are removed as well.
        _savedFlyblocksFileConf.set("fbCount", 0);
        for (int i = 0; i < fbCount; i++)
        {
            String section = String.valueOf(i);
            _savedFlyblocksFileConf.set(section, null);
        }
        SaveConfigs();
        ReloadBrinelioFiles();
    }

    private void _loadBrinelio(String sectionID)
    {
        ConfigurationSection currentSection = _savedFlyblocksFileConf.getConfigurationSection(sectionID);
        ConfigurationSection locationSection = currentSection.getConfigurationSection("location");
        World worldObj = _PLUGIN.getServer().getWorld(locationSection.getString("world"));
        // Worlds are looked up by name; if the world is not loaded, this entry is skipped and
        // nothing is registered.
        if (worldObj == null)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "World '" + locationSection.getString("world") +
                    "' of a saved brinelio is not loaded, the brinelio was not restored.");
            return;
        }
        int x = locationSection.getInt("x");
        int y = locationSection.getInt("y");
        int z = locationSection.getInt("z");
        Block block = new Location(worldObj, x, y, z).getBlock();
        String owner = currentSection.getString("owner");
        String uuid = currentSection.getString("uuid");
        int durationLeft = currentSection.getInt("duration");
        int level = currentSection.getInt("level");
        int range = currentSection.getInt("range");
        String[] users = _loadBrinelioUsers(currentSection);
        // The block returned by SetBrinelioMetaData, carrying owner, duration, level, range and
        // users, is the one wrapped in the new Brinelio. That Brinelio then gets its saved
        // remaining duration and a recomputed end time before it is registered with the manager.
        block = _PLUGIN.generalFunctions.SetBrinelioMetaData(block, owner, uuid, durationLeft, level, range, users);

        Brinelio brinelio = new Brinelio(_PLUGIN, block);
        brinelio.UpdateDurationLeft(durationLeft);
        brinelio.UpdateEndTime();
        _PLUGIN.fbManager.RegisterBrinelio(brinelio);
    }

    private String[] _loadBrinelioUsers(ConfigurationSection brinelioConfigSection)
    {
        List<String> users = new ArrayList<>();
        ConfigurationSection userSection = brinelioConfigSection.getConfigurationSection("users");
        int userCount = userSection.getInt("userCount");
        // A missing userCount reads as 0 and gives an empty array; a missing uN key adds a null
        // entry.
        for (int i = 0; i < userCount; i++)
        {
            String username = userSection.getString("u" + i);
            users.add(username);
        }
        // copyOf with String[].class turns the Object[] from toArray into a String[] of the same
        // length.
        String[] usersArray = Arrays.copyOf(users.toArray(), users.size(), String[].class);
        return usersArray;
    }

    public int GetMaxBrinelioUsers()
    {
        int maxBrinelioUsers = _PLUGIN.config.getInt("maxBrinelioUsers");

        // Clamped to 0 through 14: a configured 20 gives 14, -3 gives 0, and a missing key reads
        // as 0.
        if (maxBrinelioUsers > 14)
        {
            maxBrinelioUsers = 14;
        }
        if (maxBrinelioUsers < 0)
        {
            maxBrinelioUsers = 0;
        }
        return maxBrinelioUsers;
    }
}
