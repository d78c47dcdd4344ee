// Stand-in for the Bukkit API, which cannot be had here: a plugin's main class. Its name, description and data
// folder (plugins/<name>/) come from the loader before the subclass's constructor runs.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plugin's base class, whose description and data folder come from its PluginClassLoader.
 * reloadConfig here reads only the data folder's config.yml, unlike Bukkit, which also takes the
 * jar's config.yml as defaults, so a key missing from the file reads as null or zero.
 */
public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile _DESCRIPTION;
    private final File _DATA_FOLDER;
    private final Logger _LOGGER;
    private final Map<String, PluginCommand> _COMMANDS = new HashMap<>();
    private FileConfiguration _config;

    public JavaPlugin() {
        PluginClassLoader loader = (PluginClassLoader) getClass().getClassLoader();
        _DESCRIPTION = loader._DESCRIPTION;
        _DATA_FOLDER = loader._DATA_FOLDER;
        _LOGGER = Logger.getLogger(_DESCRIPTION.getName());
        for (String command : _DESCRIPTION.getCommands()) {
            _COMMANDS.put(command, new PluginCommand());
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return _DESCRIPTION.getName();
    }

    public PluginDescriptionFile getDescription() {
        return _DESCRIPTION;
    }

    public Logger getLogger() {
        return _LOGGER;
    }

    public File getDataFolder() {
        return _DATA_FOLDER;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String name) {
        return _COMMANDS.get(name);
    }

    // copies the jar's config.yml into the data folder unless one is there
    public void saveDefaultConfig() {
        File file = _configFile();
        if (file.exists()) return;
        _DATA_FOLDER.mkdirs();
        try (InputStream stream = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(stream, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (_config == null) reloadConfig();
        return _config;
    }

    public void reloadConfig() {
        _config = YamlConfiguration.loadConfiguration(_configFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(_configFile());
        } catch (IOException e) {
            _LOGGER.severe("Could not save config.yml: " + e);
        }
    }

    @Override
    public String toString() {
        return _DESCRIPTION.getName() + " v" + _DESCRIPTION.getVersion();
    }

    private File _configFile() {
        return new File(_DATA_FOLDER, "config.yml");
    }
}
