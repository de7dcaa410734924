// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.decoration;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A non-living entity holding an item (vanilla: a hanging entity). */
public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    /** A hit knocks the held item out; a hit on an empty frame removes the frame. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isRemoved()) {
            return false;
        }
        if (!item.m_41619_()) {
            spawnAtLocation(item.m_41777_());
            setItem(ItemStack.f_41583_);
        } else {
            // The frame is only discarded here. Vanilla breaks it and drops the frame as an item.
            discard();
        }
        return true;
    }
}
