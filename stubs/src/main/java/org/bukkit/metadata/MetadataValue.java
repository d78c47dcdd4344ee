// Stand-in for the Bukkit API, which cannot be had here: a value a plugin keeps on a block, with the plugin that owns it.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class MetadataValue {
    private final Plugin _OWNING_PLUGIN;
    private final Object _VALUE;

    protected MetadataValue(Plugin owningPlugin, Object value) {
        _OWNING_PLUGIN = owningPlugin;
        _VALUE = value;
    }

    public Plugin getOwningPlugin() {
        return _OWNING_PLUGIN;
    }

    public String asString() {
        return String.valueOf(_VALUE);
    }

    public int asInt() {
        return _VALUE instanceof Number number ? number.intValue() : 0;
    }

    public boolean asBoolean() {
        return _VALUE instanceof Boolean value && value;
    }
}
