// Stand-in for Vault's Economy, which cannot be had here: the server registers its provider.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    double getBalance(Player player);

    void withdrawPlayer(Player player, double amount);
}
