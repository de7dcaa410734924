// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server;

import java.util.Objects;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

/** Registers the vanilla content before any mod loads (each class registers itself when first loaded). */
public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        // Only forces these classes to load, so their static fields register themselves; vanilla's
        // bootStrap also bootstraps the built-in registries and runs only once, behind a flag.
        Objects.requireNonNull(Attributes.f_22276_);
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.f_41852_);
        Objects.requireNonNull(MobEffects.f_19597_);
        Objects.requireNonNull(Enchantments.f_44960_);
        Objects.requireNonNull(EntityType.PLAYER);
        Objects.requireNonNull(SoundEvents.f_12315_);
    }
}
