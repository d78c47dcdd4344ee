// Stand-in for the Bukkit API, which cannot be had here: the materials the plugin and the stand-in server's players use.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), TARGET(true), CYAN_STAINED_GLASS_PANE(true), DRAGON_HEAD(true), ZOMBIE_HEAD(true),
    PLAYER_HEAD(true), SPECTRAL_ARROW(false), NETHER_STAR(false), COMPASS(false), SPYGLASS(false);

    private final boolean _IS_BLOCK;

    Material(boolean isBlock) {
        _IS_BLOCK = isBlock;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }

    public boolean isBlock() {
        return _IS_BLOCK;
    }
}
