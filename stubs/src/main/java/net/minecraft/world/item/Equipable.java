// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

import org.jetbrains.annotations.Nullable;

public interface Equipable {
    /** getEquipmentSlot() */
    EquipmentSlot m_40402_();

    /** get(stack): the stack's item as Equipable, or null. */
    @Nullable
    static Equipable m_269088_(ItemStack stack) {
        // Unlike vanilla, a block item whose block is Equipable gives null here.
        return stack.m_41720_() instanceof Equipable equipable ? equipable : null;
    }
}
