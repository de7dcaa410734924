// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item.enchantment;

import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    public static final Enchantment SHARPNESS = register("sharpness", new DamageEnchantment(DamageEnchantment.ALL));
    public static final Enchantment SMITE = register("smite", new DamageEnchantment(DamageEnchantment.UNDEAD));
    public static final Enchantment BANE_OF_ARTHROPODS = register("bane_of_arthropods", new DamageEnchantment(DamageEnchantment.ARTHROPODS));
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
