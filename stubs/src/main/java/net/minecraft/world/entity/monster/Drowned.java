// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Drowned extends Zombie {
    /**
     * Throws no tridents here, unlike a real drowned.
     */
    public Drowned(EntityType<? extends Drowned> type, Level level) {
        super(type, level);
    }
}
