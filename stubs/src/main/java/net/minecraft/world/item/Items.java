// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla items (registered as minecraft:<path>) with their vanilla durability, attack and armor values. */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** COBBLESTONE */
    public static final Item f_42594_ = register("cobblestone", new Item(new Item.Properties()));
    /**
     * A plain Item here with no block to place, where vanilla registers a BlockItem for the oak
     * planks block.
     */
    public static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()));
    /** SANDSTONE */
    public static final Item f_41856_ = register("sandstone", new Item(new Item.Properties()));
    /** OBSIDIAN */
    public static final Item f_41999_ = register("obsidian", new Item(new Item.Properties()));
    /** BONE_BLOCK */
    public static final Item f_42262_ = register("bone_block", new Item(new Item.Properties()));
    /** TURTLE_HELMET */
    public static final Item f_42354_ = register("turtle_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, 0F, 0F, new Item.Properties().durability(275)));
    /** SCUTE */
    public static final Item f_42355_ = register("scute", new Item(new Item.Properties()));
    /** IRON_SHOVEL */
    public static final Item f_42384_ = register("iron_shovel", new DiggerItem(3.5F, -3.0F, new Item.Properties().durability(250)));
    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().durability(384)));
    /**
     * A plain Item here; vanilla's arrow is an ArrowItem, which bows and crossbows use to create
     * the arrow entity.
     */
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** GOLD_INGOT */
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties()));
    /** COPPER_INGOT */
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));
    /** AMETHYST_SHARD */
    public static final Item f_151049_ = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item WOODEN_SWORD = register("wooden_sword", new SwordItem(3.0F, -2.4F, new Item.Properties().durability(59)));
    /** WOODEN_SHOVEL */
    public static final Item f_42421_ = register("wooden_shovel", new DiggerItem(1.5F, -3.0F, new Item.Properties().durability(59)));
    /** WOODEN_HOE */
    public static final Item f_42424_ = register("wooden_hoe", new DiggerItem(0.0F, -3.0F, new Item.Properties().durability(59)));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(4.0F, -2.4F, new Item.Properties().durability(131)));
    /** STONE_SHOVEL */
    public static final Item f_42426_ = register("stone_shovel", new DiggerItem(2.5F, -3.0F, new Item.Properties().durability(131)));
    /**
     * A plain DiggerItem here, so unlike vanilla's AxeItem it strips no logs, disables no shield
     * on hit and answers false to canPerformAction; 8.0 is already the summed damage that vanilla
     * builds from a base of 7 plus stone's bonus of 1.
     */
    public static final Item STONE_AXE = register("stone_axe", new DiggerItem(8.0F, -3.2F, new Item.Properties().durability(131)));
    /** STONE_HOE */
    public static final Item f_42429_ = register("stone_hoe", new DiggerItem(0.0F, -2.0F, new Item.Properties().durability(131)));
    public static final Item GOLDEN_SWORD = register("golden_sword", new SwordItem(3.0F, -2.4F, new Item.Properties().durability(32)));
    /** GOLDEN_SHOVEL */
    public static final Item f_42431_ = register("golden_shovel", new DiggerItem(1.5F, -3.0F, new Item.Properties().durability(32)));
    /** GOLDEN_HOE */
    public static final Item f_42434_ = register("golden_hoe", new DiggerItem(0.0F, -3.0F, new Item.Properties().durability(32)));
    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(5.0F, -2.4F, new Item.Properties().durability(250)));
    /** IRON_AXE */
    public static final Item f_42386_ = register("iron_axe", new DiggerItem(8.0F, -3.1F, new Item.Properties().durability(250)));
    /** IRON_HOE */
    public static final Item f_42387_ = register("iron_hoe", new DiggerItem(0.0F, -1.0F, new Item.Properties().durability(250)));
    /** DIAMOND_SHOVEL */
    public static final Item f_42389_ = register("diamond_shovel", new DiggerItem(4.5F, -3.0F, new Item.Properties().durability(1561)));
    /** DIAMOND_HOE */
    public static final Item f_42392_ = register("diamond_hoe", new DiggerItem(0.0F, 0.0F, new Item.Properties().durability(1561)));
    /** NETHERITE_SHOVEL */
    public static final Item f_42394_ = register("netherite_shovel", new DiggerItem(5.5F, -3.0F, new Item.Properties().durability(2031)));
    /** NETHERITE_HOE */
    public static final Item f_42397_ = register("netherite_hoe", new DiggerItem(0.0F, 0.0F, new Item.Properties().durability(2031)));
    /** STICK */
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    /** STRING */
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));
    /** LEATHER_HELMET */
    public static final Item f_42407_ = register("leather_helmet", new ArmorItem(EquipmentSlot.HEAD, 1, 0F, 0F, new Item.Properties().durability(55)));
    /** LEATHER_CHESTPLATE */
    public static final Item f_42408_ = register("leather_chestplate", new ArmorItem(EquipmentSlot.CHEST, 3, 0F, 0F, new Item.Properties().durability(80)));
    /** LEATHER_LEGGINGS */
    public static final Item f_42462_ = register("leather_leggings", new ArmorItem(EquipmentSlot.LEGS, 2, 0F, 0F, new Item.Properties().durability(75)));
    /** LEATHER_BOOTS */
    public static final Item f_42463_ = register("leather_boots", new ArmorItem(EquipmentSlot.FEET, 1, 0F, 0F, new Item.Properties().durability(65)));
    /** CHAINMAIL_HELMET */
    public static final Item f_42464_ = register("chainmail_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, 0F, 0F, new Item.Properties().durability(165)));
    /** CHAINMAIL_CHESTPLATE */
    public static final Item f_42465_ = register("chainmail_chestplate", new ArmorItem(EquipmentSlot.CHEST, 5, 0F, 0F, new Item.Properties().durability(240)));
    /** CHAINMAIL_LEGGINGS */
    public static final Item f_42466_ = register("chainmail_leggings", new ArmorItem(EquipmentSlot.LEGS, 4, 0F, 0F, new Item.Properties().durability(225)));
    /** CHAINMAIL_BOOTS */
    public static final Item f_42467_ = register("chainmail_boots", new ArmorItem(EquipmentSlot.FEET, 1, 0F, 0F, new Item.Properties().durability(195)));
    /** IRON_HELMET */
    public static final Item f_42468_ = register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, 0F, 0F, new Item.Properties().durability(165)));
    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = register("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST, 6, 0F, 0F, new Item.Properties().durability(240)));
    /** IRON_LEGGINGS */
    public static final Item f_42470_ = register("iron_leggings", new ArmorItem(EquipmentSlot.LEGS, 5, 0F, 0F, new Item.Properties().durability(225)));
    /** IRON_BOOTS */
    public static final Item f_42471_ = register("iron_boots", new ArmorItem(EquipmentSlot.FEET, 2, 0F, 0F, new Item.Properties().durability(195)));
    /** DIAMOND_HELMET */
    public static final Item f_42472_ = register("diamond_helmet", new ArmorItem(EquipmentSlot.HEAD, 3, 2F, 0F, new Item.Properties().durability(363)));
    /** DIAMOND_CHESTPLATE */
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(EquipmentSlot.CHEST, 8, 2F, 0F, new Item.Properties().durability(528)));
    /** DIAMOND_LEGGINGS */
    public static final Item f_42474_ = register("diamond_leggings", new ArmorItem(EquipmentSlot.LEGS, 6, 2F, 0F, new Item.Properties().durability(495)));
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = register("diamond_boots", new ArmorItem(EquipmentSlot.FEET, 3, 2F, 0F, new Item.Properties().durability(429)));
    /** GOLDEN_HELMET */
    public static final Item f_42476_ = register("golden_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, 0F, 0F, new Item.Properties().durability(77)));
    /** GOLDEN_CHESTPLATE */
    public static final Item f_42477_ = register("golden_chestplate", new ArmorItem(EquipmentSlot.CHEST, 5, 0F, 0F, new Item.Properties().durability(112)));
    /** GOLDEN_LEGGINGS */
    public static final Item f_42478_ = register("golden_leggings", new ArmorItem(EquipmentSlot.LEGS, 3, 0F, 0F, new Item.Properties().durability(105)));
    /** GOLDEN_BOOTS */
    public static final Item f_42479_ = register("golden_boots", new ArmorItem(EquipmentSlot.FEET, 1, 0F, 0F, new Item.Properties().durability(91)));
    /** NETHERITE_HELMET */
    public static final Item f_42480_ = register("netherite_helmet", new ArmorItem(EquipmentSlot.HEAD, 3, 3F, 0.1F, new Item.Properties().durability(407)));
    /** NETHERITE_CHESTPLATE */
    public static final Item f_42481_ = register("netherite_chestplate", new ArmorItem(EquipmentSlot.CHEST, 8, 3F, 0.1F, new Item.Properties().durability(592)));
    /** NETHERITE_LEGGINGS */
    public static final Item f_42482_ = register("netherite_leggings", new ArmorItem(EquipmentSlot.LEGS, 6, 3F, 0.1F, new Item.Properties().durability(555)));
    /** NETHERITE_BOOTS */
    public static final Item f_42483_ = register("netherite_boots", new ArmorItem(EquipmentSlot.FEET, 3, 3F, 0.1F, new Item.Properties().durability(481)));
    /** REDSTONE */
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    /** LEATHER */
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    /** BONE */
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    /**
     * Vanilla rotten flesh is also meat and has an 80% chance to give Hunger for 30 seconds; this
     * food has neither.
     */
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationMod(0.1F).build())));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** QUARTZ */
    public static final Item f_42692_ = register("quartz", new Item(new Item.Properties()));
    /** PRISMARINE_SHARD */
    public static final Item f_42695_ = register("prismarine_shard", new Item(new Item.Properties()));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties().durability(336)));
    /** IRON_NUGGET */
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    /** TRIDENT */
    public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties().durability(250)));
    /** CROSSBOW */
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().durability(465)));

    private Items() {
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(path, item);
        return item;
    }
}
