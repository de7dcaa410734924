// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity, maxYRotSpeed, maxXRotSpeed): look at the entity's eyes. */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        // This always aims at the entity's eye height. Vanilla does that only for living entities
        // and aims at the middle of the bounding box of any other entity.
        setLookAt(entity.m_20185_(), entity.getEyeY(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** Turns the mob toward the wanted position, at most by the given speeds per tick. */
    public void tick() {
        if (lookAtCooldown <= 0) {
            return;
        }
        --lookAtCooldown;
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.getEyeY();
        double dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5D || Math.abs(horizontal) > 1.0E-5D) {
            float targetY = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            float targetX = (float) (-(Math.atan2(dy, horizontal) * (180.0D / Math.PI)));
            // This turns the mob's yRot. Vanilla turns the head (yHeadRot) instead, and once no
            // look is pending it eases the head back toward the body, which this stub doesn't do.
            mob.setYRot(rotateTowards(mob.m_146908_(), targetY, yMaxRotSpeed));
            mob.setXRot(rotateTowards(mob.getXRot(), targetX, xMaxRotAngle));
        }
    }

    protected static float rotateTowards(float from, float to, float maxDelta) {
        float delta = wrapDegrees(to - from);
        delta = Math.max(-maxDelta, Math.min(maxDelta, delta));
        return from + delta;
    }

    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
