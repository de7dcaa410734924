// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * Posted when an entity's size is worked out (on refreshDimensions); the new size and eye
     * height replace vanilla's.
     */
    public static class Size extends EntityEvent {
        private final Pose pose;
        private final EntityDimensions originalSize;
        private EntityDimensions newSize;
        private float newEyeHeight;

        public Size(Entity entity, Pose pose, EntityDimensions size, float defaultEyeHeight) {
            this(entity, pose, size, size, defaultEyeHeight, defaultEyeHeight);
        }

        /**
         * originalEyeHeight is dropped in this stub; Forge keeps it for getOriginalEyeHeight().
         */
        public Size(Entity entity, Pose pose, EntityDimensions originalSize, EntityDimensions newSize,
                float originalEyeHeight, float newEyeHeight) {
            super(entity);
            this.pose = pose;
            this.originalSize = originalSize;
            this.newSize = newSize;
            this.newEyeHeight = newEyeHeight;
        }

        public Pose getPose() {
            return pose;
        }

        public EntityDimensions getOriginalSize() {
            return originalSize;
        }

        public EntityDimensions getNewSize() {
            return newSize;
        }

        /**
         * With updateEyeHeight, the eye height is worked out again from the new size.
         */
        public void setNewSize(EntityDimensions size, boolean updateEyeHeight) {
            this.newSize = size;
            if (updateEyeHeight) {
                this.newEyeHeight = getEntity().getEyeHeightAccess(getPose(), newSize);
            }
        }

        public float getNewEyeHeight() {
            return newEyeHeight;
        }

        public void setNewEyeHeight(float eyeHeight) {
            this.newEyeHeight = eyeHeight;
        }
    }
}
