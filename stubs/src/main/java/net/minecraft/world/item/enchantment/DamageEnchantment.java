// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.MobType;

/** Sharpness (type 0), smite (1, undead) and bane of arthropods (2, arthropods). */
public class DamageEnchantment extends Enchantment {
    public static final int ALL = 0;
    public static final int UNDEAD = 1;
    public static final int ARTHROPODS = 2;

    public final int type;

    public DamageEnchantment(int type) {
        super(5);
        this.type = type;
    }

    @Override
    public float getDamageBonus(int level, MobType mobType) {
        if (type == ALL) {
            return 1.0F + Math.max(0, level - 1) * 0.5F;
        }
        if (type == UNDEAD && mobType == MobType.f_21641_) {
            return level * 2.5F;
        }
        if (type == ARTHROPODS && mobType == MobType.ARTHROPOD) {
            return level * 2.5F;
        }
        return 0.0F;
    }
}
