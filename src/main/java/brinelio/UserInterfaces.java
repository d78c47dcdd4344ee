/*
 * Builds the chest inventories shown to players: a shop of brinelio items for sale, an info screen
 * for one placed brinelio, and a screen of its user slots. The two per-brinelio screens read the
 * Brinelio stored for the player by SetLastClickedBrinelio, so that call must come first, since
 * both dereference it without a null check. Each screen starts as a grid of named glass-pane
 * fillers and then overwrites chosen slots. Named items and lore come from GeneralFunctions,
 * titles and item names from ConfigManager, and shop values straight from the config.
 */
package brinelio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class UserInterfaces {
    private final Main _PLUGIN;
    /**
     * Keyed by player UUID, so each player has one entry and a new click replaces the previous
     * brinelio.
     */
    private final Map<UUID, Brinelio> _LASTCLICKEDBRINELIOS = new HashMap<>();

    public UserInterfaces(Main pl) {
        _PLUGIN = pl;
    }

    /* SET and GET last clicked brinelio
    This stores, for each player, the last brinelio clicked to trigger the GUI by the player
     */
    public void SetLastClickedBrinelio(Player player, Brinelio fb) {
        _LASTCLICKEDBRINELIOS.put(player.getUniqueId(), fb);
    }

    /**
     * Returns null for a player who has no stored brinelio yet.
     */
    public Brinelio GetLastClickBrinelio(Player player) {
        return _LASTCLICKEDBRINELIOS.get(player.getUniqueId());
    }


    /**
     * Lays out 36 slots (four rows of nine): fillers first, then user heads in rows two and three,
     * then the owner head at top middle (slot 4) and the back arrow at bottom left (slot 27).
     */
    public Inventory GetUsersGUI(Player player) {
        Brinelio clickedBrinelio = GetLastClickBrinelio(player);
        int guiSize = 36;
        Inventory gui = Bukkit.createInventory(null, guiSize, _PLUGIN.configManager.GetGUIName("usersGUI"));
        // Add the filler glass panes to the user GUI
        gui = _addFillersToGUI(gui, guiSize);
        // Add the users in the form of player heads to the GUI
        gui = _addPlayersToGUI(gui, clickedBrinelio);
        // Add owner info and back arrow
        String owner = ChatColor.stripColor(clickedBrinelio.GetOwnerName());
        String ownerInfoName = ChatColor.GOLD + "Brinelio owner: " + ChatColor.GRAY + owner;
        String goBackName = _PLUGIN.configManager.GetGuiItemName("goBack");
        ItemStack ownerInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.DRAGON_HEAD, ownerInfoName);
        ItemStack back = _PLUGIN.generalFunctions.GetNamedItemStack(Material.SPECTRAL_ARROW, goBackName);
        gui.setItem(27, back);
        gui.setItem(4, ownerInfo);
        return gui;
    }


    /**
     * Sets every slot from 0 to guiSize-1 to the same pane, so later setItem calls only overwrite
     * the slots they need; guiSize must not exceed the inventory's size.
     */
    private Inventory _addFillersToGUI(Inventory gui, int guiSize) {
        String displayFillerName = ChatColor.GRAY + "-";
        ItemStack filler = _PLUGIN.generalFunctions.GetNamedItemStack(Material.CYAN_STAINED_GLASS_PANE, displayFillerName);
        for (int i = 0; i < guiSize; i++) {
            gui.setItem(i, filler);
        }
        return gui;
    }


    private Inventory _addPlayersToGUI(Inventory gui, Brinelio clickedBrinelio) {
        // Get Users from last clicked brinelio
        Stack<String> playerStack = new Stack<>();
        // Pushing the users onto a stack makes pop return them last-first, so users {A, B, C} put
        // C in slot 10, B in 11 and A in 12.
        playerStack.addAll(List.of(clickedBrinelio.GetUsers()));
        //Add users to inventory indexes
        int maxBrinelioUsers = _PLUGIN.configManager.GetMaxBrinelioUsers();
        clickedBrinelio.UpdateMaxUsers();
        int playerSlotsFilled = 0;
        // Covers slots 10 to 25 but skips 17 and 18, the edges between rows two and three, leaving
        // 14 user slots framed by fillers. With a max of 3 and users {A}: slot 10 gets A's head,
        // 11 and 12 get "Available slot", and 13 to 16 and 19 to 25 get "Slot not available".
        for (int i = 10; i < 26; i++) {
            if (i == 17 || i == 18) continue;
            ItemStack userInfo = null;
            // Check if there are available slots
            if (playerSlotsFilled < maxBrinelioUsers) {
                // Stays empty once the stack runs out, which yields an "Available slot" head
                // below.
                String player = "";
                // Player stack may be empty
                if (!playerStack.empty()) player = playerStack.pop();
                // Don't set a player head if there is no string at all
                if (player.equals("") || player.equals(" ") || player.contains("No users")) {
                    userInfo = _getAvailableIS();
                } else {
                    userInfo = _getPlayerItemStack(player);
                }
                // Open slots are counted too, so maxBrinelioUsers caps all usable slots, not only
                // filled heads.
                playerSlotsFilled++;
            } else {
                userInfo = _getNotAvailableIS();
            }
            gui.setItem(i, userInfo);
        }
        return gui;
    }

    private ItemStack _getAvailableIS() {
        ItemStack userInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.ZOMBIE_HEAD, "Available slot");
        // Create lore
        String[] lore = {"Click to add a player"};
        // Return item with lore
        return _PLUGIN.generalFunctions.AddLoreToItemStack(userInfo, lore);
    }

    private ItemStack _getNotAvailableIS() {
        ItemStack userInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.ZOMBIE_HEAD, "Slot not available");
        // Create lore
        String[] lore = {"This slot is not available"};
        // Return item with lore
        return _PLUGIN.generalFunctions.AddLoreToItemStack(userInfo, lore);
    }

    /**
     * The head is named after the user, and its lore lists the left- and right-click actions
     * offered for that user.
     */
    private ItemStack _getPlayerItemStack(String playerName) {
        // Get player head
        ItemStack userInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.PLAYER_HEAD, playerName);
        // Create lore
        String[] lore = {"Left click to remove player", "Right click to transfer ownership to player"};
        // Return item with lore
        return _PLUGIN.generalFunctions.AddLoreToItemStack(userInfo, lore);
    }


    /**
     * Lays out 36 slots for the stored brinelio: level, duration in minutes and range across row
     * two (slots 11, 13, 15), then owner and a Users button in row three (21, 23).
     */
    public Inventory GetBrinelioRightClickGUI(Player player) {
        Brinelio clickedBrinelio = GetLastClickBrinelio(player);

        int guiSize = 36;
        Inventory gui = Bukkit.createInventory(null, guiSize, _PLUGIN.configManager.GetGUIName("rightClickGUI"));
        String owner = ChatColor.stripColor(clickedBrinelio.GetOwnerName());
        int level = clickedBrinelio.GetLevel();
        int duration = clickedBrinelio.GetDurationLeft();
        int radius = clickedBrinelio.GetRange();
        String levelInfoName = ChatColor.GOLD + "Brinelio level: " + ChatColor.GRAY + level;
        String ownerInfoName = ChatColor.GOLD + "Brinelio owner: " + ChatColor.GRAY + owner;
        String durationInfoName = ChatColor.GOLD + "Brinelio duration: " + ChatColor.GRAY + duration + ChatColor.GOLD + " minutes";
        String radiusInfoName = ChatColor.GOLD + "Brinelio radius: " + ChatColor.GRAY + radius;
        String usersInfoName = ChatColor.GOLD + "Users";
        ItemStack levelInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.NETHER_STAR, levelInfoName);
        ItemStack durationInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.COMPASS, durationInfoName);
        ItemStack radiusInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.SPYGLASS, radiusInfoName);
        ItemStack ownerInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.DRAGON_HEAD, ownerInfoName);
        ItemStack usersInfo = _PLUGIN.generalFunctions.GetNamedItemStack(Material.PLAYER_HEAD, usersInfoName);
        usersInfo = _PLUGIN.generalFunctions.AddLoreToItemStack(usersInfo, new String[]{"Click to see, add or remove users"});
        // Add the pieces to the GUI
        gui = _addFillersToGUI(gui, guiSize);
        // Placed after the filler pass; done in the other order, the panes would cover these
        // items.
        gui.setItem(11, levelInfo);
        gui.setItem(13, durationInfo);
        gui.setItem(15, radiusInfo);
        gui.setItem(21, ownerInfo);
        gui.setItem(23, usersInfo);
        return gui;
    }


    public Inventory GetShopGUI() {
        int guiSize = 27;
        //? First get config value to see how many levels to offer in the shop
        int amountOfLevelsToSell = _PLUGIN.config.getInt("amountOfLevelsToSell");
        // Clamped to 1 to 5 to match the layouts GetBrinelioShopIndexes provides, e.g. 0 becomes 1
        // and 8 becomes 5; with this range the index array length always equals the level count.
        if (amountOfLevelsToSell < 1) amountOfLevelsToSell = 1;
        if (amountOfLevelsToSell > 5) amountOfLevelsToSell = 5;
        Inventory gui = Bukkit.createInventory(null, guiSize, _PLUGIN.configManager.GetGUIName("shopGUI"));
        gui = _addFillersToGUI(gui, guiSize);

        //? Second, depending on the amount of levels to sell, add flyblocks to the gui
        int[] shopIndexes = _PLUGIN.generalFunctions.GetBrinelioShopIndexes(amountOfLevelsToSell);
        // Items come back in level order, so item i goes to the i-th layout slot; three levels
        // fill slots 11, 13 and 15 with levels 1, 2 and 3.
        List<ItemStack> flyblocksInShop = _getFlyblocksToSell(amountOfLevelsToSell);
        // Add all flyblocks gotten into the shop
        for (int i = 0; i < shopIndexes.length; i++) {
            int currentIndex = shopIndexes[i];
            gui.setItem(currentIndex, flyblocksInShop.get(i));
        }
        return gui;
    }


    /**
     * Builds one item per level from 1 up to amountOfLevelsToSell, taking entry i of each config
     * list for level i+1, so brinelioRanges, brinelioDurations and brinelioPrices each need at
     * least that many entries or get(i) throws IndexOutOfBoundsException.
     */
    private List<ItemStack> _getFlyblocksToSell(int amountOfLevelsToSell) {
        List<ItemStack> flyblocksToSell = new ArrayList<ItemStack>();
        List<Integer> ranges = _PLUGIN.config.getIntegerList("brinelioRanges");
        List<Integer> durations = _PLUGIN.config.getIntegerList("brinelioDurations");
        List<Integer> prices = _PLUGIN.config.getIntegerList("brinelioPrices");
        for (int i = 0; i < amountOfLevelsToSell; i++) {
            String brinelioLevel = String.valueOf(i + 1);
            String brinelioItemName = _PLUGIN.configManager.GetGuiItemName("brinelioInShop");
            // The 0-based index becomes the 1-based level shown in the name, e.g. index 0 replaces
            // %level% with 1.
            brinelioItemName = brinelioItemName.replace("%level%", brinelioLevel);
            ItemStack brinelioToSell = _PLUGIN.generalFunctions.GetNamedItemStack(_PLUGIN.configManager.GetBrinelioMaterial(), brinelioItemName);
            // Add lore
            String[] lore = new String[]{
                    ChatColor.GRAY + "Range: " + ChatColor.WHITE + ranges.get(i),
                    ChatColor.GRAY + "Duration: " + ChatColor.WHITE + durations.get(i) + ChatColor.GRAY + " minutes",
                    ChatColor.GRAY + "Price: " + ChatColor.WHITE + prices.get(i)
            };
            // This lore starts with Range and has no Level line, so it does not match the Level,
            // Range, Duration layout that LoreDataHandler.isBrinelioLore looks for.
            brinelioToSell = _PLUGIN.generalFunctions.AddLoreToItemStack(brinelioToSell, lore);
            flyblocksToSell.add(brinelioToSell);
        }
        return flyblocksToSell;
    }
}
