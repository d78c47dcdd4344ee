// Stand-in for the Bukkit API, which cannot be had here: what a plugin's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Reads plugin.yml with SnakeYAML; a missing name, version or main becomes the text "null" here,
 * where Bukkit rejects the file.
 */
public class PluginDescriptionFile {
    private final String _NAME;
    private final String _VERSION;
    private final String _MAIN;
    private final List<String> _COMMANDS;

    public PluginDescriptionFile(InputStream stream) {
        Map<?, ?> yml = new Yaml().load(stream);
        _NAME = String.valueOf(yml.get("name"));
        _VERSION = String.valueOf(yml.get("version"));
        _MAIN = String.valueOf(yml.get("main"));
        _COMMANDS = yml.get("commands") instanceof Map<?, ?> commands
                ? commands.keySet().stream().map(String::valueOf).toList() : List.of();
    }

    public String getName() {
        return _NAME;
    }

    public String getVersion() {
        return _VERSION;
    }

    public String getMain() {
        return _MAIN;
    }

    public List<String> getCommands() {
        return _COMMANDS;
    }
}
