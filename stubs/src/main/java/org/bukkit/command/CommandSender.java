// Stand-in for the Bukkit API, which cannot be had here: whoever can send a command and be sent messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
