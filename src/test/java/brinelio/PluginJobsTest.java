/*
 * Each test builds a server on its own temporary folder, sometimes after StandIn.Config has
 * written an altered copy of the default config.yml there, and checks the text that console lines
 * print. Building a second StandIn on the same folder acts as a restart: the new server reads what
 * the first one saved when it stopped. Results are read from the plugin's messages, from block
 * lines, which print a block's type and any items dropped there, and from show lines with
 * inventory, balance and flight. Permissions are given one by one, so each check shows which
 * permission a step needs.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Start, config validation, shop, buy, place, flight, expiry and restart, through the plugin in the stand-in server
class PluginJobsTest {
    /**
     * This console line gives Alice a level 1, range 10, 30 minute brinelio that she owns, with no
     * users.
     */
    private static final String ALICE_ITEM = StandIn.Item("Alice", 1, 10, 30, "Alice", "No users");

    @TempDir
    Path folder;

    @Test
    void startWritesTheDefaultConfigAndStopSavesTheBrinelios() throws Exception {
        StandIn server = new StandIn(folder);
        String started = server.Run();
        assertTrue(started.contains("[Brinelio] [INFO] Validating configuration"), started);
        assertFalse(started.contains("[ERROR]"), started);
        // The written config must match the bundled default exactly, so a change to the defaults
        // must be made in the resource file.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
                Files.readString(folder.resolve("plugins/Brinelio/config.yml")));
        // The brinelio command has to be registered, or the server answers that it is unknown.
        assertFalse(server.Run("join Alice", "cmd Alice brinelio").contains("Unknown command"));
        server.Run("stop");
        // Even with no brinelio placed, stopping writes flyblocks.yml with a count of 0.
        assertTrue(Files.readString(folder.resolve("plugins/Brinelio/flyblocks.yml")).contains("fbCount: 0"));
    }

    @Test
    void configErrorsAreReported() throws Exception {
        // One price against three ranges and three durations makes the level lists disagree in
        // length. The plugin still starts, reports the fault and disables the shop, even for an
        // operator.
        StandIn.Config(folder.resolve("prices"), "brinelioPrices: [1000, 2500, 5000]", "brinelioPrices: [1000]");
        StandIn shortPrices = new StandIn(folder.resolve("prices"));
        assertTrue(shortPrices.Run().contains("[ERROR] the amount of values set for either brinelioRanges"));
        assertEquals("[Alice] The Brinelio shop is disabled.\n", shortPrices.Run("join Alice", "op Alice", "cmd Alice brinelio"));

        // Each broken config gets its own folder, so each start meets just one fault.
        StandIn.Config(folder.resolve("unknown"), "brinelioMaterial: TARGET", "brinelioMaterial: FOO");
        assertTrue(new StandIn(folder.resolve("unknown")).Run().contains("Given material ('FOO') could not be found"));

        // COMPASS exists but is not a block, so the plugin refuses it as the brinelio material.
        StandIn.Config(folder.resolve("item"), "brinelioMaterial: TARGET", "brinelioMaterial: COMPASS");
        assertTrue(new StandIn(folder.resolve("item")).Run().contains("is not a valid material (must be a block)"));

        // Renaming the userRemoved key leaves that message missing.
        StandIn.Config(folder.resolve("messages"), "  userRemoved:", "  renamed:");
        assertTrue(new StandIn(folder.resolve("messages")).Run().contains("One or more message keys are missing"));
    }

    @Test
    void shopOpensForPlayersWithPermission() throws Exception {
        StandIn server = new StandIn(folder);
        server.Run("join Alice", "join Bob", "perm Alice brinelio.shop", "perm Bob brinelio.all");
        assertEquals("Only players can use this command\n", server.Run("console brinelio"));
        String shop = server.Run("cmd Alice brinelio", "show Alice");
        assertTrue(shop.contains("Alice has open: Brinelio Shop"), shop);
        // Three configured levels sit at slots 11, 13 and 15, each showing its range, duration and
        // price from the config.
        assertTrue(shop.contains("open 11: TARGET \"Brinelio level 1\" [Range: 10 | Duration: 30 minutes | Price: 1000]"), shop);
        assertTrue(shop.contains("open 13: TARGET \"Brinelio level 2\" [Range: 20 | Duration: 60 minutes | Price: 2500]"), shop);
        assertTrue(shop.contains("open 15: TARGET \"Brinelio level 3\" [Range: 30 | Duration: 120 minutes | Price: 5000]"), shop);
        // brinelio.all opens the shop just as brinelio.shop does.
        assertTrue(server.Run("cmd Bob brinelio", "show Bob").contains("Bob has open: Brinelio Shop"));

        server.Run("join Carol");
        assertEquals("[Carol] You may not open the Brinelio shop.\n", server.Run("cmd Carol brinelio"));
    }

    @Test
    void shopOffersAtMostFiveLevels() throws Exception {
        // All four lists get seven values, so their lengths match and only the number of levels to
        // sell is over the limit.
        StandIn.Config(folder, "amountOfLevelsToSell: 3", "amountOfLevelsToSell: 7",
                "brinelioPrices: [1000, 2500, 5000]", "brinelioPrices: [1, 2, 3, 4, 5, 6, 7]",
                "brinelioRanges: [10, 20, 30]", "brinelioRanges: [1, 2, 3, 4, 5, 6, 7]",
                "brinelioDurations: [30, 60, 120]", "brinelioDurations: [1, 2, 3, 4, 5, 6, 7]");
        StandIn server = new StandIn(folder);
        assertTrue(server.Run().contains("amountOfLevelsToSell is more than the maximum"));
        String shop = server.Run("join Alice", "op Alice", "cmd Alice brinelio", "show Alice");
        // With five levels shown, levels 1 to 5 take slots 11 to 15 in a row, which is why level 5
        // sits at slot 15.
        for (int level = 1; level <= 5; level++) {
            assertTrue(shop.contains("open " + (10 + level) + ": TARGET \"Brinelio level " + level + "\""), shop);
        }
        assertFalse(shop.contains("level 6"), shop);
        // The level 5 item carries the fifth configured range, 5.
        assertTrue(server.Run("click Alice 15", "show Alice").contains("[Level: 5 | Range: 5 |"));
    }

    @Test
    void buyTakesThePriceAndGivesABrinelio() throws Exception {
        StandIn server = new StandIn(folder);
        server.Run("join Alice", "perm Alice brinelio.shop", "perm Alice brinelio.buy1", "money Alice 1500", "cmd Alice brinelio");
        // A balance of 1500 buys one level 1 brinelio at 1000, and the 500 left is too little for
        // a second. brinelio.buy1 does not cover level 2.
        assertEquals("[Alice] You bought a level 1 Brinelio.\n", server.Run("click Alice 11"));
        assertEquals("[Alice] You do not have enough money for a level 1 Brinelio.\n", server.Run("click Alice 11"));
        assertEquals("[Alice] You may not buy a level 2 Brinelio.\n", server.Run("click Alice 13"));
        String alice = server.Run("show Alice");
        assertTrue(alice.contains("balance 500.0"), alice);
        assertTrue(alice.contains("inventory 0: TARGET \"Brinelio\" [Level: 1 | Range: 10 | Duration: 30 minutes | Owner: Alice | Users: No users]"), alice);
        // Only the one bought item is in the inventory, since the refused clicks give nothing.
        assertFalse(alice.contains("inventory 1:"), alice);

        // brinelio.buyAll allows level 3, and brinelio.noPay lets Bob buy it with his balance of 0
        // left as it was.
        server.Run("join Bob", "perm Bob brinelio.shop", "perm Bob brinelio.buyAll", "perm Bob brinelio.noPay", "cmd Bob brinelio");
        assertEquals("[Bob] You bought a level 3 Brinelio.\n", server.Run("click Bob 15"));
        assertTrue(server.Run("show Bob").contains("balance 0.0"));

        // With a full inventory, the bought item is dropped at Bob's spot, 0 64 0, where the block
        // line lists it.
        server.Run(StandIn.FullInventory("Bob"));
        assertEquals("[Bob] You bought a level 2 Brinelio.\nAIR\ndropped TARGET \"Brinelio\" [Level: 2 | Range: 20 | Duration: 60 minutes"
                + " | Owner: Bob | Users: No users]\n", server.Run("click Bob 13", "block 0 64 0"));
    }

    @Test
    void placingABoughtBrinelioMakesItActive() throws Exception {
        StandIn server = new StandIn(folder);
        server.Run("join Alice", "perm Alice brinelio.shop", "perm Alice brinelio.buy1", "perm Alice brinelio.place1",
                "money Alice 1000", "cmd Alice brinelio", "click Alice 11");
        server.Run("place Alice 5 64 5", "tick 20");
        assertEquals("TARGET\n", server.Run("block 5 64 5"));
        String alice = server.Run("show Alice");
        // Placing takes the item out of slot 0, and once the ticks have passed the owner may fly.
        assertTrue(alice.contains("allowFlight true"), alice);
        assertFalse(alice.contains("inventory 0:"), alice);
    }

    @Test
    void placeIsRefusedWithItsMessage() throws Exception {
        StandIn server = new StandIn(folder);
        server.Run("join Alice world_the_end", "perm Alice brinelio.place1", ALICE_ITEM);
        // Placing in world_the_end is refused, and both the block and the item stay as they were.
        assertEquals("[Alice] A Brinelio cannot be placed in this world.\n", server.Run("place Alice 5 64 5"));
        assertEquals("AIR\n", server.Run("block 5 64 5 world_the_end"));
        assertTrue(server.Run("show Alice").contains("inventory 0: TARGET"));

        server.Run("join Bob", StandIn.Item("Bob", 1, 10, 30, "Alice", "No users"), "perm Bob brinelio.place1");
        // Bob holds an item that Alice owns, and with the default config he may not place it.
        assertEquals("[Bob] Only the owner of this Brinelio can do that.\n", server.Run("place Bob 5 64 5"));
        assertEquals("AIR\n", server.Run("block 5 64 5"));

        server.Run("join Alice", "place Alice 5 64 5", ALICE_ITEM);
        // Once Alice has a brinelio placed, placing a second item meets the limit of one active
        // brinelio.
        assertEquals("[Alice] You can have only one active Brinelio at a time.\n", server.Run("place Alice 9 64 9"));

        server.Run("join Carol", StandIn.Item("Carol", 2, 20, 60, "Carol", "No users"), "perm Carol brinelio.place1");
        // brinelio.place1 does not cover a level 2 item.
        assertEquals("[Carol] You may not place a level 2 Brinelio.\n", server.Run("place Carol 30 64 30"));
        assertEquals("AIR\n", server.Run("block 30 64 30"));

        server.Run("perm Carol brinelio.place2");
        // A place event that arrives already cancelled makes no brinelio, even for a player who
        // now holds brinelio.place2, so Carol gets no flight.
        StandIn.CallCancelled(new BlockPlaceEvent(Bukkit.getWorld("world").getBlockAt(3, 64, 3), Bukkit.getPlayerExact("Carol"), EquipmentSlot.HAND));
        assertTrue(server.Run("tick 20", "show Carol").contains("allowFlight false"));
    }

    @Test
    void placingAnotherPlayersBrinelioCanTransferIt() throws Exception {
        StandIn.Config(folder, "transferOwnershipOnDrop: false", "transferOwnershipOnDrop: true");
        StandIn server = new StandIn(folder);
        server.Run("join Bob", StandIn.Item("Bob", 1, 10, 30, "Alice", "No users"), "perm Bob brinelio.place1");
        // With transferOwnershipOnDrop true, Bob places Alice's item without any message and gets
        // flight from it.
        assertEquals("", server.Run("place Bob 5 64 5", "tick 20"));
        assertTrue(server.Run("show Bob").contains("allowFlight true"));
    }

    @Test
    void olderBrinelioItemsAreConvertedAndPlaced() throws Exception {
        StandIn server = new StandIn(folder);
        // Lore with only level, range and duration, and no owner or users, is still accepted when
        // placed, and Alice gets flight.
        server.Run("join Alice", "perm Alice brinelio.place1", "item Alice TARGET Level: 1|Range: 10|Duration: 30 minutes");
        server.Run("place Alice 5 64 5", "tick 20");
        assertTrue(server.Run("show Alice").contains("allowFlight true"));

        server.Run("join Bob", "perm Bob brinelio.place2", "item Bob STONE Level: 2|Range: 20|Duration: 60 minutes|Owner: Bob|Users: No users");
        // An item of another material with full lore is placed as a brinelio too, and the block
        // becomes TARGET, the configured material. At 100 64 100 Bob is far from Alice's brinelio,
        // so his flight can only come from his own.
        server.Run("move Bob 100 64 100", "place Bob 100 64 100", "tick 20");
        assertEquals("TARGET\n", server.Run("block 100 64 100"));
        assertTrue(server.Run("show Bob").contains("allowFlight true"));
    }

    @Test
    void flightFollowsTheRange() throws Exception {
        StandIn server = new StandIn(folder);
        // At 15 100 -5 Alice is exactly 10 off on both x and z and 36 above. Each axis counts up
        // to the radius and height is ignored by default, so flight is allowed.
        server.Run("join Alice", "perm Alice brinelio.place1", ALICE_ITEM, "place Alice 5 64 5", "move Alice 15 100 -5", "tick 20");
        assertTrue(server.Run("fly Alice", "show Alice").contains("allowFlight true, flying true"));
        server.Run("move Alice 16 64 5", "tick 20");
        // At 16 64 5 she is 11 off on x, so flight is taken away and she stops flying.
        assertTrue(server.Run("show Alice").contains("allowFlight false, flying false"));

        server.Run("gamemode Alice creative", "tick 20");
        // In creative mode flight stays allowed even out of range.
        assertTrue(server.Run("show Alice").contains("CREATIVE, allowFlight true"));
    }

    @Test
    void heightCountsInTheRangeWhenConfigured() throws Exception {
        StandIn.Config(folder, "includeHeightInRadius: false", "includeHeightInRadius: true");
        StandIn server = new StandIn(folder);
        server.Run("join Alice", "perm Alice brinelio.place1", ALICE_ITEM, "place Alice 5 64 5", "move Alice 5 74 5", "tick 20");
        assertTrue(server.Run("show Alice").contains("allowFlight true"));
        server.Run("move Alice 5 75 5", "tick 20");
        // With height counted, 10 blocks above the brinelio is in range and 11 is not.
        assertTrue(server.Run("show Alice").contains("allowFlight false"));
    }

    @Test
    void expiredBrinelioIsRemovedAndItsOwnerTold() throws Exception {
        StandIn.Config(folder, "brinelioDurations: [30, 60, 120]", "brinelioDurations: [0, 60, 120]");
        StandIn server = new StandIn(folder);
        // With durations of 0 minutes, both brinelios are placed 10 ticks in. Twenty ticks later
        // Alice's still gives flight, and expiry follows within the next 80.
        server.Run("join Alice", "join Bob", "perm Alice brinelio.place1", "perm Bob brinelio.place1",
                StandIn.Item("Alice", 1, 10, 0, "Alice", "No users"), StandIn.Item("Bob", 1, 10, 0, "Bob", "No users"),
                "tick 10", "place Alice 5 64 5", "place Bob 50 64 50", "quit Bob", "tick 20");
        assertTrue(server.Run("show Alice").contains("allowFlight true"));
        // Only Alice, who is online, is told at expiry. Bob's block is cleared while he is
        // offline, and he is told when he joins.
        assertEquals("[Alice] Your Brinelio has expired.\n", server.Run("tick 80"));
        assertEquals("AIR\nAIR\n", server.Run("block 5 64 5", "block 50 64 50"));
        assertTrue(server.Run("show Alice").contains("allowFlight false"));
        assertEquals("[Bob] Your Brinelio expired while you were offline.\n", server.Run("join Bob"));
    }

    @Test
    void restartRestoresTheActiveBrinelios() throws Exception {
        StandIn first = new StandIn(folder);
        // Carol's brinelio in world_nether and Alice's level 2 one in world sit at the same
        // coordinates, 5 64 5, in different worlds.
        first.Run("join Carol world_nether", "perm Carol brinelio.place1", StandIn.Item("Carol", 1, 10, 30, "Carol", "No users"),
                "place Carol 5 64 5", "join Alice", "perm Alice brinelio.place2", StandIn.Item("Alice", 2, 20, 45, "Alice", "Bob"),
                "place Alice 5 64 5", "stop");
        Path saved = folder.resolve("plugins/Brinelio/flyblocks.yml");
        // Renaming the nether world in the saved file to one the server lacks makes that entry
        // fail on the next start, and the failure is reported.
        Files.writeString(saved, Files.readString(saved).replace("world: world_nether", "world: world_gone"));

        StandIn second = new StandIn(folder);
        assertTrue(second.Run().contains("[ERROR] World 'world_gone' of a saved brinelio is not loaded"));
        // Bob, Alice's user, is 20 off on z at 5 64 25, within the level 2 range, so getting
        // flight shows that Alice's brinelio was restored.
        second.Run("join Bob", "move Bob 5 64 25", "tick 20");
        assertTrue(second.Run("show Bob").contains("allowFlight true"));
        assertEquals("TARGET\n", second.Run("block 5 64 5"));
        second.Run("stop");
        String restored = Files.readString(saved);
        // Stopping again saves the restored brinelio with its owner, level, duration, range,
        // position, world and user.
        for (String field : new String[]{"owner: Alice", "level: 2", "duration: 45", "range: 20", "x: 5", "world: world", "u0: Bob"}) {
            assertTrue(restored.contains(field), restored);
        }
    }
}
