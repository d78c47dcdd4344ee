package brinelio;

import brinelio.events.BlockBreakEH;
import brinelio.events.BlockPlaceEH;
import brinelio.events.FallDamageEH;
import brinelio.events.InventoryClickEH;
import brinelio.events.PlayerJoinEH;
import brinelio.events.RightClickBrinelioEH;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {
    public Economy econ = null;
    public Logger logger;
    public PluginDescriptionFile descFile;
    public FileConfiguration config;
    public ConfigManager configManager;
    public GeneralFunctions generalFunctions;
    public BrinelioManager fbManager;
    public UserInterfaces userInterfaces;
    public boolean shopIsDisabled = false;

    /**
     * Runs before onEnable, so every manager exists before any config loading or event
     * registration.
     */
    public Main() {
        descFile = this.getDescription();//? This constructor runs before all other methods upon launch
        logger = this.getLogger();
        config = _getConfig();
        generalFunctions = new GeneralFunctions(this);
        configManager = new ConfigManager(this);
        fbManager = new BrinelioManager(this);
        userInterfaces = new UserInterfaces(this);
    }

    @Override
    public void onEnable() {
        // Check if the server has Vault dependency
        if (!setupEconomy()) {
            logger.severe("No Vault dependency found!");
        }
        // Get config
        config = _getConfig();
        // Validate config before reading any values from it
        configManager.ValidateConfig();
        // Load names of GUI into cache for performance
        configManager.LoadGuiNames();
        configManager.LoadMessages();
        configManager.LoadGuiItemNames();
        // Load config settings into cache for performance
        configManager.LoadBrinelioMaterial();
        _registerEvents();
        _registerCommands();
        // Load actively placed flyblocks from config
        configManager.LoadActiveFlyblocks();
        _runnable();
    }

    @Override
    public void onDisable() {
        List<Brinelio> activeFlyblocks = fbManager.GetActiveFlyblocks();
        // The active list is handed to the config manager before the config files are written.
        configManager.SaveActiveFlyblocks(activeFlyblocks);
        configManager.SaveConfigs();
    }

    private void _registerEvents() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new InventoryClickEH(this), this);
        pm.registerEvents(new BlockPlaceEH(this), this);
        pm.registerEvents(new BlockBreakEH(this), this);
        pm.registerEvents(new RightClickBrinelioEH(this), this);
        pm.registerEvents(new PlayerJoinEH(this), this);
        pm.registerEvents(new FallDamageEH(this), this);
    }

    private void _registerCommands() {
        getCommand("brinelio").setExecutor(new BrinelioShop(this));
    }

    private FileConfiguration _getConfig() {
        // Check if the config exists, if it is not there then copy the default config
        File configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            // Copies the bundled default only when no config.yml exists, so user edits are kept.
            saveDefaultConfig();
        }
        return getConfig();
    }


    // Set up the Vault economy, returns whether it succeeded
    private boolean setupEconomy() {
        // Fails both when Vault is absent and when no economy provider is registered with it.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    private void _runnable() {
        // This runs every 5 seconds
        new BukkitRunnable() {
            @Override
            public void run() {
                // Durations are updated before the removal check so an expiry is acted on in the
                // same 5-second cycle.
                fbManager.UpdateBrinelioDurationLeft();
                fbManager.BrinelioRemovalCheck();
            }
        }.runTaskTimer(this, 0L, 100L);//? will begin at 0 ticks (right on start) and run every 100 ticks (20 ticks is a second)

        // This runs every second
        new BukkitRunnable() {
            @Override
            public void run() {
                fbManager.DistanceCheckRunnable();
            }
        }.runTaskTimer(this, 0L, 20L);//? will begin at 0 ticks (right on start) and run every second (20 ticks in a second)
    }
}
