// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.damagesource;

public class CombatRules {
    private CombatRules() {
    }

    /** Vanilla armor reduction: damage x (1 - clamp(armor - damage / (2 + toughness / 4), armor x 0.2, 20) / 25). */
    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        float toughnessFactor = 2.0F + toughness / 4.0F;
        // When armor x 0.2 exceeds 20 (armor over 100) and the subtraction is not below it, this
        // gives armor x 0.2, where vanilla's clamp gives 20; for example, armor 200 and damage 0
        // give 40 here and 20 in vanilla.
        float effectiveArmor = Math.max(armor * 0.2F, Math.min(20.0F, armor - damage / toughnessFactor));
        return damage * (1.0F - effectiveArmor / 25.0F);
    }
}
