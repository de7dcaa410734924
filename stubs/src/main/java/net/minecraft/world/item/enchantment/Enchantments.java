// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item.enchantment;

import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    public static final Enchantment SWEEPING_EDGE = register("sweeping", new SweepingEdgeEnchantment());
    /** QUICK_CHARGE */
    public static final Enchantment f_44960_ = register("quick_charge", new Enchantment(3));

    private Enchantments() {
    }

    private static Enchantment register(String path, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(path, enchantment);
        return enchantment;
    }
}
