// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobType;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    /**
     * maxLevel is ignored; nothing stores or returns it.
     */
    protected Enchantment(int maxLevel) {
    }

    /** Extra melee damage at this level against the mob type. */
    public float getDamageBonus(int level, MobType mobType) {
        return 0.0F;
    }

    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return key == null ? "enchantment.unregistered" : "enchantment." + key.m_135827_() + "." + key.m_135815_();
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }
}
