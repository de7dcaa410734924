// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float width;
    public final float height;
    public final boolean fixed;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.width = width;
        this.height = height;
        this.fixed = fixed;
    }

    /**
     * Only the scalable factory exists here. Vanilla also offers EntityDimensions.fixed.
     */
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, false);
    }

    public AABB makeBoundingBox(double x, double y, double z) {
        float half = width / 2.0F;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    /** scale(factor): fixed dimensions are not scaled, as in vanilla. */
    public EntityDimensions m_20388_(float factor) {
        return scale(factor, factor);
    }

    public EntityDimensions scale(float widthFactor, float heightFactor) {
        return !fixed && (widthFactor != 1.0F || heightFactor != 1.0F)
                ? scalable(width * widthFactor, height * heightFactor)
                : this;
    }

    @Override
    public String toString() {
        return "EntityDimensions w=" + width + ", h=" + height + ", fixed=" + fixed;
    }
}
