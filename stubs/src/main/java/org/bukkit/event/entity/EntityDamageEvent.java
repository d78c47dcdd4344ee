// Stand-in for the Bukkit API, which cannot be had here: an entity takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    public enum DamageCause {
        FALL
    }

    private final Entity _ENTITY;
    private final DamageCause _CAUSE;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        _ENTITY = entity;
        _CAUSE = cause;
    }

    public Entity getEntity() {
        return _ENTITY;
    }

    public DamageCause getCause() {
        return _CAUSE;
    }
}
