/*
 * Holds a weighted equipment pool: armor sets, slot layouts and weapons, plus an armor chance and
 * a weapon chance. Callers check hasArmor or hasWeapons, then draw through the select methods,
 * which share one weighted roll. The slots of a drawn layout are filled from a drawn set via
 * stackFor. Pools come either from defaultPool or from the Builder, which snapshots its lists into
 * immutable copies. The chances default to NaN on both paths and are not read anywhere in this
 * type.
 */
package com.obvilin.data;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record EquipmentPool(
    double armorChance,
    double weaponChance,
    List<EquipmentPool.ArmorSet> armorSets,
    List<EquipmentPool.ArmorLayout> armorLayouts,
    List<EquipmentPool.EquipmentChoice> weapons
) {
    /**
     * Set weights of 65/35 and weapon weights of 65/35 read directly as percentages. Layout
     * weights of 30/40/30 give chest only 30%, chest plus legs and feet 40%, and full armor 30%.
     */
    public static EquipmentPool defaultPool() {
        List<ArmorSet> armorSets = List.of(
            new ArmorSet(65, Items.f_42464_, Items.f_42465_, Items.f_42466_, Items.f_42467_),
            new ArmorSet(35, Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_)
        );

        List<ArmorLayout> layouts = List.of(
            new ArmorLayout(30, EnumSet.of(EquipmentSlot.CHEST)),
            new ArmorLayout(40, EnumSet.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)),
            new ArmorLayout(30, EnumSet.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET))
        );

        List<EquipmentChoice> weapons = List.of(
            new EquipmentChoice(65, Items.f_42383_),
            new EquipmentChoice(35, Items.f_42386_)
        );

        // Both chances are NaN, the same unset value the Builder uses.
        return new EquipmentPool(Double.NaN, Double.NaN, armorSets, layouts, weapons);
    }

    /**
     * Armor needs both a set and a layout, since each draw picks one of each.
     */
    public boolean hasArmor() {
        return !armorSets.isEmpty() && !armorLayouts.isEmpty();
    }

    public boolean hasWeapons() {
        return !weapons.isEmpty();
    }

    public ArmorSet selectArmorSet(RandomSource random) {
        return selectWeighted(armorSets, random);
    }

    public ArmorLayout selectArmorLayout(RandomSource random) {
        return selectWeighted(armorLayouts, random);
    }

    public EquipmentChoice selectWeapon(RandomSource random) {
        return selectWeighted(weapons, random);
    }

    // Negative weights count as zero; with no positive weight the first entry is used
    private static <T extends Weighted> T selectWeighted(List<T> entries, RandomSource random) {
        // Example: weights 65 and 35 give a total of 100. A roll of 70 leaves 5 after the first
        // entry and -30 after the second, so the second entry is chosen, and rolls 0 to 64 pick
        // the first. An empty list makes entries.get(0) throw, so callers must check hasArmor or
        // hasWeapons first.
        int totalWeight = 0;
        for (T entry : entries) {
            totalWeight += Math.max(0, entry.weight());
        }
        if (totalWeight <= 0) return entries.get(0);

        int roll = random.m_188503_(totalWeight);
        for (T entry : entries) {
            roll -= Math.max(0, entry.weight());
            if (roll < 0) return entry;
        }
        // Reached only when the roll is not below the total weight; in that case the last entry is
        // returned.
        return entries.get(entries.size() - 1);
    }

    public interface Weighted {
        int weight();
    }

    public record ArmorSet(int weight, Item head, Item chest, Item legs, Item feet) implements Weighted {
        public ItemStack stackFor(EquipmentSlot slot) {
            // Slots other than the four armor slots map to Items.f_41852_.
            Item item = switch (slot) {
                case HEAD -> head;
                case CHEST -> chest;
                case LEGS -> legs;
                case FEET -> feet;
                default -> Items.f_41852_;
            };
            // Items.f_41852_ yields the shared ItemStack.f_41583_ constant; any other item gets a
            // fresh single stack.
            return item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
        }
    }

    public record ArmorLayout(int weight, Set<EquipmentSlot> slots) implements Weighted {
        public ArmorLayout {
            // Copying into a new EnumSet keeps later changes to the caller's set out of the
            // record. EnumSet.copyOf throws on an empty collection that is not itself an EnumSet.
            slots = EnumSet.copyOf(slots);
        }
    }

    public record EquipmentChoice(int weight, Item item) implements Weighted {
        public ItemStack stack() {
            return item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
        }
    }

    public static final class Builder {
        /**
         * NaN marks a chance that was never set.
         */
        private double armorChance = Double.NaN;
        private double weaponChance = Double.NaN;
        private final List<ArmorSet> armorSets = new ArrayList<>();
        private final List<ArmorLayout> armorLayouts = new ArrayList<>();
        private final List<EquipmentChoice> weapons = new ArrayList<>();

        public Builder armorChance(double armorChance) {
            this.armorChance = armorChance;
            return this;
        }

        public Builder weaponChance(double weaponChance) {
            this.weaponChance = weaponChance;
            return this;
        }

        public Builder addArmorSet(ArmorSet armorSet) {
            armorSets.add(armorSet);
            return this;
        }

        public Builder addArmorLayout(ArmorLayout armorLayout) {
            armorLayouts.add(armorLayout);
            return this;
        }

        public Builder addWeapon(EquipmentChoice weapon) {
            weapons.add(weapon);
            return this;
        }

        public EquipmentPool build() {
            // List.copyOf takes immutable snapshots, so the builder can keep being used without
            // changing pools already built. It also rejects null elements.
            return new EquipmentPool(
                armorChance,
                weaponChance,
                List.copyOf(armorSets),
                List.copyOf(armorLayouts),
                List.copyOf(weapons)
            );
        }
    }
}
