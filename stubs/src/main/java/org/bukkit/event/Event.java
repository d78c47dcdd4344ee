// Stand-in for the Bukkit API, which cannot be had here: something that happened on the server; the server honours
// setCancelled on the events that can be cancelled.
package org.bukkit.event;

public abstract class Event {
    private boolean _cancelled;

    public boolean isCancelled() {
        return _cancelled;
    }

    public void setCancelled(boolean cancel) {
        _cancelled = cancel;
    }
}
