// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;
    private byte pierceLevel;
    protected boolean inGround;
    protected int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Placed at the shooter's eyes (minus 0.1), owned by it; lands at the shooter's feet height. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        setPos(shooter.m_20185_(), shooter.getEyeY() - 0.1D, shooter.m_20189_());
        setOwner(shooter);
        this.floorY = shooter.m_20186_();
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public byte getPierceLevel() {
        return pierceLevel;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    /** Vanilla arrow damage: ceil(speed x base damage) (without the random crit bonus). */
    protected float getHitDamage(Entity target) {
        double speed = m_20184_().length();
        return (float) Math.ceil(Math.max(0.0D, Math.min(Integer.MAX_VALUE, speed * baseDamage)));
    }

    protected DamageSource getHitSource(Entity owner) {
        return m_269291_().m_269418_(this, owner);
    }

    /** Hurts the target with arrow(this, owner); on success the arrow is used up, otherwise it bounces back. */
    @Override
    public boolean hit(Entity target) {
        Entity owner = m_19749_();
        float damage = getHitDamage(target);
        DamageSource source = getHitSource(owner != null ? owner : this);
        if (target.m_6469_(source, damage)) {
            onHurtTarget(target);
            return true;
        }
        setDeltaMovement(m_20184_().m_82490_(-0.1D));
        setYRot(m_146908_() + 180.0F);
        if (m_20184_().m_82556_() < 1.0E-7D) {
            discard();
        }
        return false;
    }

    protected void onHurtTarget(Entity target) {
        if (pierceLevel <= 0) {
            discard();
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Life counts during flight too and restarts on landing, so an arrow still flying is
        // removed after 1200 ticks; vanilla counts life only while the arrow is in the ground.
        if (++life >= 1200) {
            discard();
            return;
        }
        if (inGround) {
            return;
        }
        flyAndCollide(0.05D, 0.99D);
        // It lands only when it reaches the shooter's feet height; vanilla arrows stop when they
        // hit a block instead.
        if (!isRemoved() && m_20186_() <= floorY) {
            setPos(m_20185_(), floorY, m_20189_());
            setDeltaMovement(Vec3.ZERO);
            inGround = true;
            life = 0;
        }
    }
}
