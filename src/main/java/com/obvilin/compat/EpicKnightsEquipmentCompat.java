/*
 * Looks up Epic Knights armor, weapons and a shield by registry id and turns them into optional
 * results for mob equipment. createBalancedPool builds a weighted EquipmentPool of armor sets,
 * slot layouts and weapons, but only when every id resolves. Otherwise it logs a warning and
 * returns empty. Every lookup goes through item(), which turns unparseable or unregistered ids
 * into f_41852_, so all callers share one test. suppressNativeMobEquipment uses reflection to
 * switch off Epic Knights' own equipMonsters flag, and a static flag makes it run at most once.
 */
package com.obvilin.compat;

import com.obvilin.ObviLinMod;
import com.obvilin.data.EquipmentPool;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds an equipment pool from Epic Knights' rusted registry ids. Missing
 * equipment simply disables this optional path.
 */
public final class EpicKnightsEquipmentCompat {
    /**
     * Set before the reflective attempt, so every later call returns at once, whether the first
     * attempt worked or threw.
     */
    private static boolean suppressionAttempted;

    private EpicKnightsEquipmentCompat() {}

    public static Optional<EquipmentPool> createBalancedPool() {
        Item rustedChainHead = item("magistuarmory:rustedchainmail_helmet");
        Item rustedChainChest = item("magistuarmory:rustedchainmail_chestplate");
        Item rustedChainLegs = item("magistuarmory:rustedchainmail_leggings");
        Item rustedChainFeet = item("magistuarmory:rustedchainmail_boots");
        Item rustedNorman = item("magistuarmory:rustednorman_helmet");
        Item rustedKettle = item("magistuarmory:rustedkettlehat");
        Item rustedBarbute = item("magistuarmory:rustedbarbute");
        Item rustedGreathelm = item("magistuarmory:rustedgreathelm");
        Item rustedHalfArmor = item("magistuarmory:rustedhalfarmor_chestplate");
        Item rustedCrusaderChest = item("magistuarmory:rustedcrusader_chestplate");
        Item rustedCrusaderFeet = item("magistuarmory:rustedcrusader_boots");
        Item normanHead = item("magistuarmory:norman_helmet");
        Item crusaderChest = item("magistuarmory:crusader_chestplate");
        Item crusaderLegs = item("magistuarmory:crusader_leggings");
        Item crusaderFeet = item("magistuarmory:crusader_boots");
        Item rustedBastardSword = item("magistuarmory:rusted_bastardsword");
        Item rustedHeavyMace = item("magistuarmory:rusted_heavymace");
        // Each of these seventeen lookups returns f_41852_ when the id cannot be resolved, so this
        // one contains check catches a partial install and the pool is all-or-nothing.
        if (List.of(rustedChainHead, rustedChainChest, rustedChainLegs,
                rustedChainFeet, rustedNorman, rustedKettle, rustedBarbute,
                rustedGreathelm, rustedHalfArmor, rustedCrusaderChest,
                rustedCrusaderFeet, normanHead, crusaderChest, crusaderLegs,
                crusaderFeet, rustedBastardSword, rustedHeavyMace)
                .contains(Items.f_41852_)) {
            ObviLinMod.LOGGER.warn(
                    "Epic Knights is loaded but its rusted equipment registry is incomplete; "
                            + "using the vanilla equipment pool.");
            return Optional.empty();
        }

        // The leading numbers of the six sets sum to 100: five rusted sets at 14 each plus the
        // plain Norman and crusader set at 30. Every rusted set reuses the rusted chain leggings
        // for its legs.
        List<EquipmentPool.ArmorSet> armorSets = List.of(
                new EquipmentPool.ArmorSet(14, rustedChainHead,
                        rustedChainChest, rustedChainLegs, rustedChainFeet),
                new EquipmentPool.ArmorSet(14, rustedNorman, rustedHalfArmor,
                        rustedChainLegs, rustedCrusaderFeet),
                new EquipmentPool.ArmorSet(14, rustedKettle, rustedCrusaderChest,
                        rustedChainLegs, rustedCrusaderFeet),
                new EquipmentPool.ArmorSet(14, rustedBarbute, rustedHalfArmor,
                        rustedChainLegs, rustedCrusaderFeet),
                new EquipmentPool.ArmorSet(14, rustedGreathelm,
                        rustedCrusaderChest, rustedChainLegs, rustedCrusaderFeet),
                new EquipmentPool.ArmorSet(30, normanHead, crusaderChest,
                        crusaderLegs, crusaderFeet));
        // These numbers also sum to 100 (30 + 40 + 30). The slot sets go from chest only, to
        // chest, legs and feet, to all four armor slots.
        List<EquipmentPool.ArmorLayout> layouts = List.of(
                new EquipmentPool.ArmorLayout(30, EnumSet.of(EquipmentSlot.CHEST)),
                new EquipmentPool.ArmorLayout(40, EnumSet.of(EquipmentSlot.CHEST,
                        EquipmentSlot.LEGS, EquipmentSlot.FEET)),
                new EquipmentPool.ArmorLayout(30, EnumSet.of(EquipmentSlot.HEAD,
                        EquipmentSlot.CHEST, EquipmentSlot.LEGS,
                        EquipmentSlot.FEET)));
        // The two weapon numbers sum to 100, with the bastard sword given about twice the mace's
        // number.
        List<EquipmentPool.EquipmentChoice> weapons = List.of(
                new EquipmentPool.EquipmentChoice(67, rustedBastardSword),
                new EquipmentPool.EquipmentChoice(33, rustedHeavyMace));
        return Optional.of(new EquipmentPool(Double.NaN, Double.NaN, armorSets,
                layouts, weapons));
    }

    public static Optional<ItemStack> createRustedShield() {
        Item shield = item("magistuarmory:corruptedroundshield");
        // Reference equality works here because item() returns the same f_41852_ constant for any
        // id it cannot resolve.
        return shield == Items.f_41852_
                ? Optional.empty()
                : Optional.of(new ItemStack(shield));
    }

    /**
     * Disable Epic Knights' independent mob-equipment pass without changing
     * unrelated Epic Knights player systems.
     */
    public static void suppressNativeMobEquipment() {
        if (suppressionAttempted) {
            return;
        }
        suppressionAttempted = true;
        try {
            // Reflection avoids a compile-time dependency on Epic Knights. A missing class, a
            // missing field or an access failure lands in the catch, which only logs a warning.
            Class<?> epicKnights =
                    Class.forName("com.magistuarmory.EpicKnights");
            // The null receiver means GENERAL_CONFIG is read as a static field.
            Object generalConfig =
                    epicKnights.getField("GENERAL_CONFIG").get(null);
            Field equipMonsters =
                    generalConfig.getClass().getField("equipMonsters");
            // setBoolean needs a boolean field. A field of another type throws
            // IllegalArgumentException, which the RuntimeException branch catches.
            equipMonsters.setBoolean(generalConfig, false);
            ObviLinMod.LOGGER.info(
                    "Iron & Blood is managing Epic Knights mob equipment; "
                            + "disabled Epic Knights' duplicate equipment pass.");
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.warn(
                    "Could not suppress Epic Knights' native mob equipment pass; "
                            + "duplicate equipment generation may occur.",
                    exception);
        }
    }

    private static Item item(String id) {
        // A null location, meaning the id could not be parsed, is handled the same way as an
        // unregistered id.
        ResourceLocation location = ResourceLocation.m_135820_(id);
        Item item = location == null
                ? null
                : ForgeRegistries.ITEMS.getValue(location);
        // Turning null into f_41852_ leaves callers a single value to test against.
        return item == null ? Items.f_41852_ : item;
    }
}
