/*
 * Maps an item stack to a material by searching its registry key for underscore-delimited name
 * tokens. It also carries five multipliers per material: damage, durability for weapons, tools and
 * armor, and wear from hard contact. resolve tests tokens in a fixed priority order and returns
 * the first match or null, and it relies on hasToken for whole-token matching.
 */
package com.obvilin.combat;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public enum MaterialProfile {
    /**
     * Arguments follow the constructor order: damage, weapon durability, tool durability, armor
     * durability, hard-contact wear. IRON has 1.00 in every column. Some entries differ by item
     * kind, e.g. DIAMOND has 0.60 weapon, 1.25 tool and 0.70 armor durability.
     */
    WOOD(0.35, 0.25, 0.25, 0.25, 1.4),
    STONE(0.75, 0.45, 0.45, 0.45, 1.2),
    SANDSTONE(0.55, 0.35, 0.35, 0.35, 1.35),
    TIN(0.55, 0.4, 0.4, 0.4, 1.25),
    COPPER(0.72, 0.6, 0.6, 0.6, 1.15),
    BRONZE(0.85, 0.85, 0.85, 0.85, 1.05),
    GOLD(0.60, 0.15, 0.15, 0.15, 1.30),
    IRON(1.00, 1.00, 1.00, 1.00, 1.00),
    STEEL(1.08, 1.35, 1.35, 1.35, 0.85),
    BLACK_STEEL(1.15, 2.00, 2.00, 2.00, 0.70),
    SILVER(0.90, 0.70, 0.70, 0.70, 1.10),
    COBALT(1.05, 1.40, 1.40, 1.40, 0.85),
    TITANIUM(1.20, 2.00, 2.00, 2.00, 0.65),
    JADE(0.95, 0.90, 0.90, 0.90, 1.05),
    HEMATITE(1.00, 1.10, 1.10, 1.20, 0.95),
    EBONY(1.10, 1.30, 1.30, 1.30, 0.90),
    NEPTUNIUM(1.15, 1.50, 1.50, 1.50, 0.80),
    WULFRUM(0.90, 0.90, 0.90, 0.90, 1.05),
    DIAMOND(1.20, 0.60, 1.25, 0.70, 1.50),
    NETHERITE(1.25, 5.00, 5.00, 5.00, 0.50),
    AMETHYST(1.05, 0.45, 0.45, 0.45, 1.60),
    CRYSTAL(1.10, 0.50, 0.50, 0.50, 1.60),
    CRYOLITE(1.00, 0.70, 0.70, 0.70, 1.25),
    OBSIDIAN(1.10, 0.50, 0.50, 0.80, 1.70),
    BONE(0.75, 0.55, 0.55, 0.55, 1.25),
    CHITIN(0.85, 0.85, 0.85, 0.85, 1.00),
    DRAGONBONE(1.15, 1.30, 1.30, 1.00, 0.95),
    DRAGONSTEEL(1.45, 4.00, 4.00, 4.00, 0.45),
    CURSIUM(1.20, 2.00, 2.00, 2.50, 0.65),
    IGNITIUM(1.35, 3.50, 3.50, 4.00, 0.55),
    CRYSTALLIZED_BLOOD(1.15, 1.20, 1.20, 1.20, 0.85),
    IRONWOOD(0.95, 0.90, 0.90, 0.90, 1.05),
    STEELEAF(1.00, 1.10, 1.10, 1.10, 0.95),
    KNIGHTMETAL(1.12, 1.60, 1.60, 1.60, 0.75),
    FIERY(1.20, 1.20, 1.20, 1.20, 0.90);

    private final double damageMultiplier;
    private final double weaponDurabilityMultiplier;
    private final double toolDurabilityMultiplier;
    private final double armorDurabilityMultiplier;
    private final double hardContactWearMultiplier;

    MaterialProfile(
            double damageMultiplier,
            double weaponDurabilityMultiplier,
            double toolDurabilityMultiplier,
            double armorDurabilityMultiplier,
            double hardContactWearMultiplier
    ) {
        this.damageMultiplier = damageMultiplier;
        this.weaponDurabilityMultiplier = weaponDurabilityMultiplier;
        this.toolDurabilityMultiplier = toolDurabilityMultiplier;
        this.armorDurabilityMultiplier = armorDurabilityMultiplier;
        this.hardContactWearMultiplier = hardContactWearMultiplier;
    }

    public double damageMultiplier() {
        return damageMultiplier;
    }

    public double weaponDurabilityMultiplier() {
        return weaponDurabilityMultiplier;
    }

    public double toolDurabilityMultiplier() {
        return toolDurabilityMultiplier;
    }

    public double armorDurabilityMultiplier() {
        return armorDurabilityMultiplier;
    }

    public double hardContactWearMultiplier() {
        return hardContactWearMultiplier;
    }

    /**
     * Identity comparison is enough because each enum constant is a single instance.
     */
    public boolean isWood() {
        return this == WOOD;
    }

    /**
     * Returns null both when the item has no registry key and when no listed token occurs, so
     * callers must handle null. The key text is lowercased with Locale.ROOT, so matching depends
     * neither on letter case nor on the default locale.
     */
    @Nullable
    public static MaterialProfile resolve(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) {
            return null;
        }
        String path = key.m_135815_().toLowerCase(Locale.ROOT);

        // Order matters: more specific tokens are checked before the generic ones they overlap with.
        if (hasToken(path, "dragonsteel")) return DRAGONSTEEL;
        if (hasToken(path, "dragonbone")) return DRAGONBONE;
        if (hasToken(path, "crystallized_blood")) return CRYSTALLIZED_BLOOD;
        // A key such as black_steel_sword also holds the whole token steel, so without this check
        // coming first it would resolve to STEEL.
        if (hasToken(path, "black_steel") || hasToken(path, "blacksteel")) return BLACK_STEEL;
        if (hasToken(path, "ironwood")) return IRONWOOD;
        if (hasToken(path, "steeleaf")) return STEELEAF;
        if (hasToken(path, "knightmetal")) return KNIGHTMETAL;
        if (hasToken(path, "ignitium")) return IGNITIUM;
        if (hasToken(path, "cursium")) return CURSIUM;
        if (hasToken(path, "amethyst") || hasToken(path, "amythest")) return AMETHYST;
        if (hasToken(path, "cryolite")) return CRYOLITE;
        // Because only whole tokens match, crystallized_blood never hits this check, and a name
        // like crystalline_sword falls through to later checks.
        if (hasToken(path, "crystal")) return CRYSTAL;
        if (hasToken(path, "obsidian")) return OBSIDIAN;
        if (hasToken(path, "chitin") || hasToken(path, "myrmex")) return CHITIN;
        if (hasToken(path, "wooden") || hasToken(path, "wood")) return WOOD;
        if (hasToken(path, "sandstone")) return SANDSTONE;
        if (hasToken(path, "stone")) return STONE;
        // The short token tin matches only as a complete segment, so a name like tinted_glass does
        // not resolve to TIN.
        if (hasToken(path, "tin")) return TIN;
        if (hasToken(path, "copper")) return COPPER;
        if (hasToken(path, "bronze")) return BRONZE;
        if (hasToken(path, "golden") || hasToken(path, "gold") || hasToken(path, "aurum")) return GOLD;
        if (hasToken(path, "iron")) return IRON;
        if (hasToken(path, "steel")) return STEEL;
        if (hasToken(path, "silver")) return SILVER;
        if (hasToken(path, "cobalt")) return COBALT;
        if (hasToken(path, "titanium")) return TITANIUM;
        if (hasToken(path, "jade") || hasToken(path, "jades")) return JADE;
        if (hasToken(path, "hematite")) return HEMATITE;
        if (hasToken(path, "ebony")) return EBONY;
        if (hasToken(path, "neptunium")) return NEPTUNIUM;
        if (hasToken(path, "wulfrum")) return WULFRUM;
        if (hasToken(path, "diamond")) return DIAMOND;
        if (hasToken(path, "netherite")) return NETHERITE;
        if (hasToken(path, "fiery")) return FIERY;
        // bone is checked last, so a path holding both bone and an earlier token, e.g.
        // bone_iron_club, resolves to IRON.
        if (hasToken(path, "bone")) return BONE;
        return null;
    }

    /**
     * True when the token is the whole path or a complete underscore-separated segment at the
     * start, the end or the middle. For iron_sword, the token iron matches by the prefix rule. For
     * ironwood_sword it does not, because the character after iron is not an underscore.
     * Multi-segment tokens such as crystallized_blood match the same way, since the underscores
     * wrap the whole token.
     */
    private static boolean hasToken(String path, String token) {
        return path.equals(token)
                || path.startsWith(token + "_")
                || path.endsWith("_" + token)
                || path.contains("_" + token + "_");
    }
}
