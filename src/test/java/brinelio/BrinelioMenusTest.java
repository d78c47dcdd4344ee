/*
 * Drives the plugin through console lines run by StandIn and checks the printed text, where each
 * show line lists a player's open menu slots, inventory, position, game mode and flight. JUnit
 * gives each test a new temporary folder and the setup builds a new server in it, so no brinelio,
 * permission or user change carries over between tests. Clicks act on the menu a player has open
 * at that moment, so tests first right-click the block to open the info menu and use slot 23 to
 * reach the users menu.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Info and users menus, adding, removing and promoting users, pickup and fall damage, on a brinelio
// that Alice owns at 5 64 5 (level 1, range 10) with Bob as its user
class BrinelioMenusTest {
    @TempDir
    Path folder;

    /**
     * Each Run call returns only what was printed since the previous call, so an assertion sees
     * just the output of its own lines.
     */
    private StandIn _server;

    @BeforeEach
    void placeAlicesBrinelio() throws Exception {
        _server = new StandIn(folder);
        // Ticks pass only when asked for, so the closing tick 20 gives the plugin's scheduled
        // tasks a second to run after the placement.
        _server.Run("join Alice", "join Bob", "join Carol", "perm Alice brinelio.place1",
                StandIn.Item("Alice", 1, 10, 30, "Alice", "Bob"), "place Alice 5 64 5", "tick 20");
    }

    @Test
    void infoMenuOpensForOwnerAndUsers() throws Exception {
        String info = _server.Run("rightclick Alice 5 64 5", "show Alice");
        assertTrue(info.contains("Alice has open: Brinelio Info"), info);
        // Slots 11, 13 and 15 show the level, duration and radius from the item's lore, 21 the
        // owner, and 23 the button that opens the users menu.
        for (String item : new String[]{"11: NETHER_STAR \"Brinelio level: 1\"", "13: COMPASS \"Brinelio duration: 30 minutes\"",
                "15: SPYGLASS \"Brinelio radius: 10\"", "21: DRAGON_HEAD \"Brinelio owner: Alice\"", "23: PLAYER_HEAD \"Users\""}) {
            assertTrue(info.contains("Alice open " + item), info);
        }
        assertTrue(_server.Run("rightclick Bob 5 64 5", "show Bob").contains("Bob has open: Brinelio Info"));
        // Carol is neither owner nor user, so she gets a refusal and no menu opens.
        String carol = _server.Run("rightclick Carol 5 64 5", "show Carol");
        assertTrue(carol.startsWith("[Carol] Only the owner of this Brinelio can do that.\n"), carol);
        assertFalse(carol.contains("has open"), carol);
    }

    @Test
    void usersMenuShowsUsersAndSlots() throws Exception {
        // Clicking slot 0, a filler pane, must leave the users menu open and put nothing in
        // Alice's inventory.
        String users = _server.Run("rightclick Alice 5 64 5", "click Alice 23", "click Alice 0", "show Alice");
        assertTrue(users.contains("Alice has open: Brinelio Users"), users);
        assertTrue(users.contains("open 0: CYAN_STAINED_GLASS_PANE"), users);
        assertTrue(users.contains("open 4: DRAGON_HEAD \"Brinelio owner: Alice\""), users);
        assertTrue(users.contains("open 10: PLAYER_HEAD \"Bob\""), users);
        // At level 1, slot 14 is still offered as a free user slot while 15 is marked unavailable.
        assertTrue(users.contains("open 14: ZOMBIE_HEAD \"Available slot\""), users);
        assertTrue(users.contains("open 15: ZOMBIE_HEAD \"Slot not available\""), users);
        assertTrue(users.contains("open 27: SPECTRAL_ARROW \"Go back\""), users);
        assertFalse(users.contains("Alice inventory"), users);
        assertTrue(_server.Run("click Alice 27", "show Alice").contains("Alice has open: Brinelio Info"));

        // Bob, as a user, may view the users menu but may neither remove himself at slot 10 nor
        // add someone at 11, and his head stays in slot 10.
        _server.Run("rightclick Bob 5 64 5", "click Bob 23");
        assertEquals("[Bob] Only the owner of this Brinelio can do that.\n", _server.Run("click Bob 10"));
        assertEquals("[Bob] Only the owner of this Brinelio can do that.\n", _server.Run("click Bob 11"));
        assertTrue(_server.Run("show Bob").contains("open 10: PLAYER_HEAD \"Bob\""));
    }

    @Test
    void eachPlayerUsesTheMenusOfTheBrinelioTheyClicked() throws Exception {
        _server.Run("perm Carol brinelio.place1", StandIn.Item("Carol", 1, 10, 30, "Carol", "No users"), "place Carol 50 64 50");
        // Carol right-clicks after Alice, yet Alice still sees her own brinelio's users, so the
        // brinelio a menu acts on is kept per player.
        String users = _server.Run("rightclick Alice 5 64 5", "rightclick Carol 50 64 50", "click Alice 23", "show Alice");
        assertTrue(users.contains("open 4: DRAGON_HEAD \"Brinelio owner: Alice\""), users);
        assertTrue(users.contains("open 10: PLAYER_HEAD \"Bob\""), users);
        assertEquals("[Alice] Bob is no longer a user of your Brinelio.\n", _server.Run("rightclick Carol 50 64 50", "click Alice 10 left"));
    }

    @Test
    void ownerAddsAUserByName() throws Exception {
        _server.Run("rightclick Alice 5 64 5", "click Alice 23");
        String prompt = "[Alice] [Brinelio] Type the name of the player to add, or back to stop.\n";
        assertEquals(prompt, _server.Run("click Alice 11"));
        assertEquals("[Alice] No player of that name is online.\n" + prompt, _server.Run("chat Alice Dave"));
        // Names are matched without regard to case, so alice is Alice herself and bob is the
        // existing user.
        assertEquals("[Alice] You cannot add yourself.\n" + prompt, _server.Run("chat Alice alice"));
        assertEquals("[Alice] That player is already a user.\n" + prompt, _server.Run("chat Alice bob"));
        // The new user Carol takes slot 10 and Bob moves to 11.
        String added = _server.Run("chat Alice Carol", "show Alice");
        assertTrue(added.contains("open 10: PLAYER_HEAD \"Carol\""), added);
        assertTrue(added.contains("open 11: PLAYER_HEAD \"Bob\""), added);
        // At 10 64 10 Carol is 5 blocks off on x and z, inside radius 10, so after the ticks she
        // may fly as a user.
        _server.Run("move Carol 10 64 10", "tick 20");
        assertTrue(_server.Run("show Carol").contains("allowFlight true"));

        _server.Run("click Alice 12");
        // Typing back ends the prompt, so Alice's next line goes to the server chat instead.
        assertEquals("<Alice> hello\n", _server.Run("chat Alice back", "chat Alice hello"));
    }

    @Test
    void ownerRemovesUsers() throws Exception {
        _server.Run("rightclick Alice 5 64 5", "click Alice 23", "click Alice 11", "chat Alice Carol", "tick 20", "quit Carol");
        assertTrue(_server.Run("show Bob").contains("allowFlight true"));
        // Removing Bob frees his slot and clears his flight at once, with no tick in between.
        assertEquals("[Alice] Bob is no longer a user of your Brinelio.\n", _server.Run("click Alice 11 left"));
        String removed = _server.Run("show Alice", "show Bob");
        assertTrue(removed.contains("open 11: ZOMBIE_HEAD \"Available slot\""), removed);
        assertTrue(removed.contains("Bob: world 0 64 0, SURVIVAL, allowFlight false"), removed);

        // Carol is removed while offline. The flight she had when she quit is gone when she
        // rejoins, and a tick with her at 0 64 0, within range, does not give it back.
        _server.Run("click Alice 10 left", "join Carol");
        assertTrue(_server.Run("show Carol").contains("allowFlight false"));
        _server.Run("tick 20");
        assertTrue(_server.Run("show Carol").contains("allowFlight false"));
    }

    @Test
    void ownerHandsTheBrinelioToAnOnlineUser() throws Exception {
        // A right-click on a user's head hands over ownership, but only to a user who is online
        // and owns no other active brinelio.
        _server.Run("rightclick Alice 5 64 5", "click Alice 23", "quit Bob");
        assertEquals("[Alice] That player must be online.\n", _server.Run("click Alice 10 right"));
        _server.Run("join Bob", "perm Bob brinelio.place1", StandIn.Item("Bob", 1, 10, 30, "Bob", "No users"), "place Bob 50 64 50");
        assertEquals("[Alice] That player already owns an active Brinelio.\n", _server.Run("click Alice 10 right"));
        String refused = _server.Run("rightclick Alice 5 64 5", "click Alice 23", "show Alice");
        assertTrue(refused.contains("open 4: DRAGON_HEAD \"Brinelio owner: Alice\""), refused);
        assertTrue(refused.contains("open 10: PLAYER_HEAD \"Bob\""), refused);
        assertTrue(refused.contains("open 11: ZOMBIE_HEAD \"Available slot\""), refused);

        // Bob breaks his own brinelio, so he no longer owns an active one and the handover goes
        // through.
        _server.Run("break Bob 50 64 50", "rightclick Alice 5 64 5", "click Alice 23");
        assertEquals("[Alice] Your Brinelio now belongs to Bob.\n[Bob] You are now the owner of a Brinelio.\n",
                _server.Run("click Alice 10 right"));
        // In the menu that is still open, Bob is now the owner and Alice takes his old slot 10 as
        // a user.
        String given = _server.Run("show Alice");
        assertTrue(given.contains("open 4: DRAGON_HEAD \"Brinelio owner: Bob\""), given);
        assertTrue(given.contains("open 10: PLAYER_HEAD \"Alice\""), given);
    }

    @Test
    void ownerOrPermittedPlayerPicksUpTheBrinelio() throws Exception {
        // A break event that arrives already cancelled leaves the brinelio in place: Alice gets no
        // item and Bob keeps flight.
        StandIn.CallCancelled(new BlockBreakEvent(Bukkit.getWorld("world").getBlockAt(5, 64, 5), Bukkit.getPlayerExact("Alice")));
        String kept = _server.Run("tick 20", "show Alice", "show Bob");
        assertFalse(kept.contains("Alice inventory 0:"), kept);
        assertTrue(kept.contains("Bob: world 0 64 0, SURVIVAL, allowFlight true"), kept);

        assertEquals("[Carol] You may not pick up this Brinelio.\n", _server.Run("break Carol 5 64 5"));
        assertEquals("TARGET\n", _server.Run("block 5 64 5"));

        // With her display name changed to Ally, Alice can still pick the brinelio up, and the
        // lore keeps Owner: Alice.
        Bukkit.getPlayerExact("Alice").setDisplayName("Ally");
        _server.Run("tick 100", "break Alice 5 64 5");
        assertEquals("AIR\n", _server.Run("block 5 64 5"));
        String picked = _server.Run("show Alice", "show Bob");
        assertTrue(picked.contains("inventory 0: TARGET \"Brinelio\" [Level: 1 | Range: 10 | Duration: 30 minutes | Owner: Alice | Users: Bob]"), picked);
        assertTrue(picked.contains("Alice: world 0 64 0, SURVIVAL, allowFlight false"), picked);
        assertTrue(picked.contains("Bob: world 0 64 0, SURVIVAL, allowFlight false"), picked);
        // A plain block placed on the freed spot breaks with no message.
        assertEquals("", _server.Run("item Carol STONE", "place Carol 5 64 5", "break Carol 5 64 5"));

        // At 7 64 7, Bob at 0 64 0 is 7 off on each axis and regains flight.
        // brinelio.breakOthersBlocks then lets Carol take the brinelio silently, still owned by
        // Alice.
        _server.Run("place Alice 7 64 7", "tick 20", "perm Carol brinelio.breakOthersBlocks");
        assertTrue(_server.Run("show Bob").contains("allowFlight true"));
        assertEquals("", _server.Run("break Carol 7 64 7"));
        assertTrue(_server.Run("show Carol").contains("inventory 0: TARGET \"Brinelio\" [Level: 1 | Range: 10 | Duration: 30 minutes | Owner: Alice | Users: Bob]"));

        _server.Run(StandIn.Item("Alice", 1, 10, 30, "Alice", "Bob"), "place Alice 9 64 9");
        // With all 36 slots full of stone, the picked-up item is dropped, and the block line lists
        // it at 9 64 9.
        _server.Run(StandIn.FullInventory("Alice"));
        assertEquals("AIR\ndropped TARGET \"Brinelio\" [Level: 1 | Range: 10 | Duration: 30 minutes | Owner: Alice | Users: Bob]\n",
                _server.Run("break Alice 9 64 9", "block 9 64 9"));
    }

    @Test
    void noFallDamageNearTheBrinelio() throws Exception {
        // At 20 80 -10 Alice is 15 off on x and z, beyond the flight radius of 10, yet her fall is
        // cancelled. At 21 64 5, 16 off on x, it is not, so fall protection reaches farther than
        // flight.
        assertEquals("Alice's fall damage was cancelled\n", _server.Run("move Alice 20 80 -10", "fall Alice"));
        // Bob, a user at 0 64 0, is protected, while Carol at the same spot, who is not a user, is
        // not.
        assertEquals("Bob's fall damage was cancelled\n", _server.Run("fall Bob"));
        assertEquals("Alice took fall damage\n", _server.Run("move Alice 21 64 5", "fall Alice"));
        assertEquals("Carol took fall damage\n", _server.Run("fall Carol"));
    }
}
