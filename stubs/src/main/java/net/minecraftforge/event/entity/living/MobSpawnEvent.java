// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class MobSpawnEvent extends EntityEvent {
    /**
     * The level and coordinates are dropped; Forge returns them from getLevel(), getX(), getY()
     * and getZ().
     */
    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
        super(mob);
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    /**
     * Posted before vanilla finalizeSpawn. Canceling only skips finalizeSpawn;
     * setSpawnCancelled(true) keeps the mob from being added at all.
     */
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;

        public FinalizeSpawn(Mob entity, ServerLevelAccessor level, double x, double y, double z,
                MobSpawnType spawnType) {
            super(entity, level, x, y, z);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public void setSpawnCancelled(boolean cancel) {
            getEntity().setSpawnCancelled(cancel);
        }

        public boolean isSpawnCancelled() {
            return getEntity().isSpawnCancelled();
        }
    }
}
