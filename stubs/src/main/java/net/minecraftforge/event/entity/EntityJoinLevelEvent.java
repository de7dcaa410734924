// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Posted when an entity is added to a level; canceling keeps it out.
 */
@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    private final Level level;

    /**
     * Unlike Forge, no loadedFromDisk flag is recorded.
     */
    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
