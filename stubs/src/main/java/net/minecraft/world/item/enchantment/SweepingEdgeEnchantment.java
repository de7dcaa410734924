// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item.enchantment;

public class SweepingEdgeEnchantment extends Enchantment {
    public SweepingEdgeEnchantment() {
        super(3);
    }

    public static float getSweepingDamageRatio(int level) {
        return 1.0F - 1.0F / (float) (level + 1);
    }
}
