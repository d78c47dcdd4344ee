/*
 * Checks the loaded plugin configuration and reports problems to the console. ValidateConfig
 * stores the configuration, then runs the section checks in a fixed order: required message keys,
 * GUI names, GUI item names, materials, fall-damage range and the per-level lists. The checks only
 * log warnings or errors. The one exception is the level check, which sets the plugin's
 * shopIsDisabled flag when the per-level lists are too short.
 */
package brinelio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class FileValidator
{
    /**
     * Only ValidateConfig sets this, so the private checks depend on it having been called first.
     */
    private FileConfiguration _config;
    private FileConfiguration _dataConfig;
    private final Main _PLUGIN;

    public FileValidator(Main plugin)
    {
        _PLUGIN = plugin;
    }

    public void ValidateConfig(FileConfiguration fileConfig)
    {
        _config = fileConfig;
        _PLUGIN.generalFunctions.MessageConsole(LogLevel.INFO, "Validating configuration");
        _validateCustomMessages();
        _validateGuiNames();
        _validateGuiItemNames();
        _validateMaterials();
        _validateNoFallDamage();
        _validateLevelValues();
    }

    public void ValidateFbData(FileConfiguration fbDataFileConfig)
    {
        _PLUGIN.generalFunctions.MessageConsole(LogLevel.WARNING, "Validating brinelio data");
        _dataConfig = fbDataFileConfig;
        List<String> errors = new ArrayList<>();
    }

    private void _validateNoFallDamage()
    {
        int noFallDamageRange = _config.getInt("noFallDamageRange");
        // Only negative values are reported; zero passes silently.
        if(noFallDamageRange < 0)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.WARNING, "Value for noFallDamageRange in config is less then 0!");
        }
    }

    private void _validateLevelValues()
    {
        int amountOfLevelsToSell = _config.getInt("amountOfLevelsToSell");
        // The accepted range is 1 to 5, but out-of-range values are only warned about here; the
        // list-length check below uses the value unchanged.
        if(amountOfLevelsToSell < 1)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.WARNING, "Value for amountOfLevelsToSell is less then the minimum. Minimum will be applied");
        }
        if(amountOfLevelsToSell > 5)
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.WARNING, "Value for amountOfLevelsToSell is more than the maximum. Maximum will be applied");
        }
        // getIntegerList gives an empty list for a missing key, which fails the length check
        // whenever amountOfLevelsToSell is positive.
        List<Integer> ranges = _config.getIntegerList("brinelioRanges");
        List<Integer> durations = _config.getIntegerList("brinelioDurations");
        List<Integer> prices = _config.getIntegerList("brinelioPrices");
        // Each list needs at least one value per level sold. Example: amountOfLevelsToSell 3 with
        // ranges [5, 10] fails because 2 < 3, and the shop is disabled. Extra entries beyond the
        // level count are allowed.
        if( ranges.size() < amountOfLevelsToSell ||
                prices.size() < amountOfLevelsToSell ||
                durations.size() < amountOfLevelsToSell )
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR,"the amount of values set for either brinelioRanges, brinelioDurations or brinelioPrices is less then the value of amountOfLevelsToSell");
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.WARNING,"Brinelio shop is currently disabled due to a config.yml error");
            // This class only ever sets the flag to true; nothing here sets it back.
            _PLUGIN.shopIsDisabled = true;
        }
    }

    private void _validateCustomMessages()
    {
        // The config may hold extra keys. Only the absence of any of these is reported, and the
        // single warning does not say which key is missing.
        Set<String> requiredMessageKeys = new HashSet<String>(Set.of("noShopPermission",
                                                                     "openShopError",
                                                                     "brinelioExpired",
                                                                     "noPickupPerm",
                                                                     "forbiddenWorld",
                                                                     "onlyOneAtTheTime",
                                                                     "noPlacePerm",
                                                                     "noBuyPerm",
                                                                     "notEnoughMoney",
                                                                     "brinelioBought",
                                                                     "expiredWhileOffline",
                                                                     "shopDisabled",
                                                                     "playerMustBeOnline",
                                                                     "ownershipTransferred",
                                                                     "ownershipGranted",
                                                                     "mustBeOwner",
                                                                     "addPlayerPrompt",
                                                                     "userAlreadyAdded",
                                                                     "cantAddYourself",
                                                                     "invalidAddInput",
                                                                     "alreadyOwnsBrinelio",
                                                                     "userRemoved"));
        Set<String> messageKeys = _config.getConfigurationSection("messages").getKeys(false);
        if(!messageKeys.containsAll(requiredMessageKeys))
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.WARNING, "One or more message keys are missing in the config.yml and could cause problems");
        }
    }

    private void _validateGuiNames()
    {
        // Missing GUI names are logged as errors rather than warnings; ConfigManager.GetGUIName
        // returns its placeholder for them.
        Set<String> requiredKeys = new HashSet<String>(Set.of("shopGUI",
                                                              "rightClickGUI",
                                                              "usersGUI"));
        Set<String> keys = _config.getConfigurationSection("guiNames").getKeys(false);
        if(!keys.containsAll(requiredKeys))
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "One or more GUI names are missing in the config.yml and will cause problems");
        }
    }

    private void _validateGuiItemNames()
    {
        // Same check for the item labels that GetGuiItemName serves.
        Set<String> requiredKeys = new HashSet<String>(Set.of("brinelioInShop",
                                                              "goBack"));
        Set<String> keys = _config.getConfigurationSection("guiItemNames").getKeys(false);
        if(!keys.containsAll(requiredKeys))
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "One or more gui item name keys are missing in the config.yml and will cause problems");
        }
    }

    private void _validateMaterials()
    {
        // Values are checked only when brinelioMaterial is present, and any other keys in the
        // section are validated too.
        Set<String> requiredKeys = new HashSet<String>(Set.of("brinelioMaterial"));
        Map<String, Object> materials = _config.getConfigurationSection("materials").getValues(false);
        Set<String> keys = _config.getConfigurationSection("materials").getKeys(false);
        if(!keys.containsAll(requiredKeys))
        {
            _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "One or more material keys are missing in the config.yml and will cause problems");
            return;
        }
        for(Map.Entry<String, Object> entry : materials.entrySet())
        {
            // Each value must name a Material constant that is a block. An unknown name ends the
            // check at once, so later entries go unchecked; a known non-block material is reported
            // and the loop continues.
            String materialString = entry.getValue().toString();
            if(Material.getMaterial(materialString) == null)
            {
                _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "Given material ('" + materialString + "') could not be found for key ('" + entry.getKey() + "')");
                return;
            }
            if(!Material.getMaterial(materialString).isBlock())
            {
                _PLUGIN.generalFunctions.MessageConsole(LogLevel.ERROR, "Given material ('" + materialString + "') for key '" + entry.getKey() + "' is not a valid material (must be a block)");
            }
        }
    }
}
