// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A projectile with an owner. It flies by its delta movement and, each tick, hits the first living
 * entity its path crosses (its owner only once it has left the owner's box); host code may also
 * resolve a hit directly with hit(Entity).
 */
public abstract class Projectile extends Entity {
    @Nullable
    private Entity owner;
    protected boolean leftOwner;
    /** The height it lands at (the shooter's feet); none when placed without a shooter. */
    protected double floorY = Double.NEGATIVE_INFINITY;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        setOnGround(false);
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
        this.leftOwner = owner == null;
    }

    /** getOwner() */
    @Nullable
    public Entity m_19749_() {
        return owner;
    }

    /** Sets the velocity along (x, y, z) with the given speed (no random spread) and faces that way. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 movement = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        setDeltaMovement(movement);
        double horizontal = movement.horizontalDistance();
        setYRot((float) (Math.atan2(movement.f_82479_, movement.f_82481_) * (180.0D / Math.PI)));
        setXRot((float) (Math.atan2(movement.f_82480_, horizontal) * (180.0D / Math.PI)));
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float rad = (float) Math.PI / 180.0F;
        double x = -Math.sin(yRot * rad) * Math.cos(xRot * rad);
        double y = -Math.sin((xRot + roll) * rad);
        double z = Math.cos(yRot * rad) * Math.cos(xRot * rad);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 shooterMovement = shooter.m_20184_();
        setDeltaMovement(m_20184_().m_82520_(shooterMovement.f_82479_, shooter.m_20096_() ? 0.0D : shooterMovement.f_82480_, shooterMovement.f_82481_));
    }

    /** Host-only: resolves a hit on the entity; returns whether it took damage. */
    public abstract boolean hit(Entity target);

    /** One tick of flight: hit whatever the path crosses, else move, then apply drag and gravity. */
    protected void flyAndCollide(double gravity, double drag) {
        checkLeftOwner();
        Vec3 from = m_20182_();
        Vec3 delta = m_20184_();
        Vec3 to = from.add(delta);
        // Only entities are tested along the path, so blocks never stop it; vanilla projectiles
        // also clip against blocks.
        Entity target = findHitTarget(from, to);
        if (target != null) {
            hit(target);
            return;
        }
        setPos(to.f_82479_, to.f_82480_, to.f_82481_);
        setDeltaMovement(delta.m_82490_(drag).m_82520_(0.0D, -gravity, 0.0D));
    }

    @Nullable
    protected Entity findHitTarget(Vec3 from, Vec3 to) {
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity candidate : m_9236_().getEntities()) {
            if (!canHitEntity(candidate)) {
                continue;
            }
            AABB box = candidate.getBoundingBox().inflate(0.3D);
            Vec3 point = box.clip(from, to).orElse(null);
            if (point != null) {
                double distance = from.m_82557_(point);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
        }
        return best;
    }

    protected boolean canHitEntity(Entity candidate) {
        // Only living entities count here, while vanilla accepts any pickable entity, such as a
        // boat or an end crystal.
        if (candidate == this || !(candidate instanceof LivingEntity) || !candidate.m_6084_() || candidate.m_5833_()) {
            return false;
        }
        return leftOwner || candidate != owner;
    }

    private void checkLeftOwner() {
        if (!leftOwner && owner != null && !owner.getBoundingBox().inflate(1.0D).intersects(getBoundingBox())) {
            leftOwner = true;
        }
    }
}
