// Stand-in for the Bukkit API, which cannot be had here: loads a plugin's own classes from its jar (or classes folder),
// afresh for each load, and everything else from the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {
    final PluginDescriptionFile _DESCRIPTION;
    final File _DATA_FOLDER;

    public PluginClassLoader(File plugin, File pluginsFolder) throws IOException {
        super(new URL[]{plugin.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
        URL pluginYml = findResource("plugin.yml");
        if (pluginYml == null) throw new IOException(plugin + " holds no plugin.yml");
        try (InputStream stream = pluginYml.openStream()) {
            _DESCRIPTION = new PluginDescriptionFile(stream);
        }
        _DATA_FOLDER = new File(pluginsFolder, _DESCRIPTION.getName());
    }

    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        return (JavaPlugin) loadClass(_DESCRIPTION.getMain()).getDeclaredConstructor().newInstance();
    }

    /**
     * Searches the jar before the server, unlike Bukkit's loader, which asks its parent first.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }
    }

    /**
     * Falls back to the server; Bukkit's loader searches only the plugin's jar.
     */
    @Override
    public URL getResource(String name) {
        URL own = findResource(name);
        return own != null ? own : super.getResource(name);
    }
}
