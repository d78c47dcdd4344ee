package brinelio;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

// This class takes in an item stack and reads brinelio data from its lore
public class LoreDataHandler {
    /**
     * Read once at construction; later lore changes on the item are not seen here.
     */
    private final List<String> _LORE;

    public LoreDataHandler(ItemStack fbItemStack) {
        this._LORE = fbItemStack.getItemMeta().getLore();
    }

    /**
     * Only the first three lines are checked. Shop items start with "Range", not "Level", so they
     * are not treated as brinelios.
     */
    public boolean isBrinelioLore() {
        // Check if there is actually lore in the item
        if (_LORE == null) {
            return false;
        } else if (_LORE.size() < 3) {
            return false;
        }
        // Get strings at different lore indexes
        String levelLore = ChatColor.stripColor(_LORE.get(0));
        String rangeLore = ChatColor.stripColor(_LORE.get(1));
        String durationLore = ChatColor.stripColor(_LORE.get(2));
        // Check if lore fits a brinelio's lore
        if (levelLore.contains("Level") && rangeLore.contains("Range") && durationLore.contains("Duration")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The getters assume isBrinelioLore passed and all five lines are present.
     */
    public int GetFBLevel() {
        String lore = ChatColor.stripColor(_LORE.get(0)); // Returns a string like "Level: 2"
        return Integer.parseInt(lore.split(" ")[1]);
    }

    public int GetFBRange() {
        String lore = ChatColor.stripColor(_LORE.get(1)); // Returns a string like "Range: 2"
        return Integer.parseInt(lore.split(" ")[1]);
    }

    public int GetFBDuration() {
        String lore = ChatColor.stripColor(_LORE.get(2)); // Returns a string like "Duration: 2 minutes"
        // The second space-separated token is the number, so "Duration: 2 minutes" gives 2.
        return Integer.parseInt(lore.split(" ")[1]);
    }

    public String GetFBOwnerName() {
        String lore = ChatColor.stripColor(_LORE.get(3)); // Returns a string like "Owner: PlayerOne"
        // Limit 2 keeps any spaces inside the owner name.
        return lore.split(" ", 2)[1];
    }

    public String[] GetFBUsers() {
        String lore = ChatColor.stripColor(_LORE.get(4)); // Returns a string like "Users: PlayerOne, PlayerTwo"
        String userString = lore.split(" ", 2)[1];
        // A stored placeholder comes back as the single element "No users".
        String[] users = userString.split(", ");
        return users;
    }
}
