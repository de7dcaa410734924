// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, it never flies back through Loyalty and calls down no lightning through
 * Channeling.
 */
public class ThrownTrident extends AbstractArrow {
    private ItemStack tridentItem = new ItemStack(Items.f_42713_);
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity thrower, ItemStack stack) {
        super(EntityType.TRIDENT, thrower, level);
        this.tridentItem = stack.m_41777_();
    }

    /** Vanilla trident damage: 8 plus the item's enchantment bonus against the target. */
    @Override
    protected float getHitDamage(Entity target) {
        float damage = 8.0F;
        if (target instanceof LivingEntity living) {
            damage += EnchantmentHelper.m_44833_(tridentItem, living.m_6336_());
        }
        return damage;
    }

    @Override
    protected DamageSource getHitSource(Entity owner) {
        return m_269291_().trident(this, owner);
    }

    /** Hits once; afterwards it drops back (it is not used up). */
    @Override
    public boolean hit(Entity target) {
        if (dealtDamage) {
            return false;
        }
        dealtDamage = true;
        Entity owner = m_19749_();
        boolean hurt = target.m_6469_(getHitSource(owner != null ? owner : this), getHitDamage(target));
        setDeltaMovement(m_20184_().multiply(-0.01D, -0.1D, -0.01D));
        return hurt;
    }

    @Override
    protected boolean canHitEntity(Entity candidate) {
        return !dealtDamage && super.canHitEntity(candidate);
    }
}
