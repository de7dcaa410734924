/*
 * Declares the tag keys the rest of the mod looks up: fourteen item tags for weapon and tool
 * kinds, and six entity-type tags named for natural armor and for armor or weapon spawning. Every
 * key sits in the iron_and_blood namespace, so a data pack fills them from files under that
 * namespace. The keys are built once when the class loads and carry no contents of their own.
 * Which items or entities belong to each tag is decided by the tag data that gets loaded.
 */
package com.obvilin.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ObviLinTags {
    public static final TagKey<Item> SWORD = item("sword");
    public static final TagKey<Item> HEAVY_SWORD = item("heavy_sword");
    public static final TagKey<Item> DAGGER = item("dagger");
    public static final TagKey<Item> AXE = item("axe");
    public static final TagKey<Item> HEAVY_AXE = item("heavy_axe");
    public static final TagKey<Item> SPEAR = item("spear");
    public static final TagKey<Item> RAPIER = item("rapier");
    public static final TagKey<Item> HAMMER = item("hammer");
    public static final TagKey<Item> STAFF = item("staff");
    public static final TagKey<Item> BLUNT = item("blunt");
    public static final TagKey<Item> BOW = item("bow");
    public static final TagKey<Item> CROSSBOW = item("crossbow");
    public static final TagKey<Item> PICKAXE = item("pickaxe");
    public static final TagKey<Item> TRIDENT = item("trident");

    /**
     * The CAN and CANNOT pairs are separate keys, so one entity type may appear in both.
     */
    public static final TagKey<EntityType<?>> NATURAL_ARMOR_ENTITIES = entityType("natural_armor_entities");
    public static final TagKey<EntityType<?>> IGNORE_NATURAL_ARMOR = entityType("ignore_natural_armor");
    public static final TagKey<EntityType<?>> CAN_SPAWN_WITH_ARMOR = entityType("can_spawn_with_armor");
    public static final TagKey<EntityType<?>> CANNOT_SPAWN_WITH_ARMOR = entityType("cannot_spawn_with_armor");
    public static final TagKey<EntityType<?>> CAN_SPAWN_WITH_WEAPON = entityType("can_spawn_with_weapon");
    public static final TagKey<EntityType<?>> CANNOT_SPAWN_WITH_WEAPON = entityType("cannot_spawn_with_weapon");

    private ObviLinTags() {
    }

    /**
     * Both helpers fix the namespace, so callers pass only the path; for example "heavy_axe"
     * becomes iron_and_blood:heavy_axe.
     */
    private static TagKey<Item> item(String path) {
        return ItemTags.create(new ResourceLocation("iron_and_blood", path));
    }

    private static TagKey<EntityType<?>> entityType(String path) {
        return TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("iron_and_blood", path));
    }
}
