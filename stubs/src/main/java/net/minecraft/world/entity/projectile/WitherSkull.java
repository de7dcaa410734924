// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherSkull extends Projectile {
    private boolean dangerous;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public boolean isDangerous() {
        return dangerous;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    /** Vanilla: 8 damage as witherSkull(this, owner) with a living owner, else 5 magic damage; the skull is used up. */
    @Override
    public boolean hit(Entity target) {
        Entity owner = m_19749_();
        boolean hurt = owner instanceof LivingEntity
                ? target.m_6469_(m_269291_().witherSkull(this, owner), 8.0F)
                : target.m_6469_(m_269291_().magic(), 5.0F);
        // Unlike vanilla's skull, no Wither effect, owner healing or explosion follows.
        discard();
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();
        if (f_19797_ >= 1200) {
            discard();
            return;
        }
        flyAndCollide(0.0D, 0.95D);
    }
}
