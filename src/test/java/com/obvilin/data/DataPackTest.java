/*
 * Covers the mod's five data-pack loaders (weapon stats, armor stats, entity stats, boss profiles
 * and equipment pools) and its item and entity-type tags. Each test passes Packs.start pairs of
 * file path and JSON text, which start a fresh server over the shared run folder. The test then
 * reads Packs.log for loader messages. It checks the outcome through /obvilin inspect output,
 * stamina after one swing, summoned mobs or direct calls to the resolver classes.
 */
package com.obvilin.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.combat.ArmorResponse;
import com.obvilin.combat.ArmorWeightResolver;
import com.obvilin.combat.DefenseResolver;
import com.obvilin.combat.DurabilityUtil;
import com.obvilin.combat.WeaponStatsResolver;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.entity.HumanoidEquipmentManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The five data-pack loaders and the tags: data packs in the world's data-pack folder, read at server start and on reload. */
class DataPackTest {
    /**
     * Folder of the mod's own namespace: a file at P + "weapon_stats/list.json" gets the id
     * iron_and_blood:list, as the log lines show.
     */
    private static final String P = "iron_and_blood/";

    @TempDir
    static Path runDir;

    @BeforeAll
    static void load() {
        TestHost.load(Dist.DEDICATED_SERVER, runDir);
    }

    @BeforeEach
    void deterministic() {
        TestHost.deterministic();
    }

    private static void assertLogged(String... lines) {
        for (String line : lines) {
            // Substring match against the whole captured log, which is printed if the match fails.
            assertTrue(Packs.log.contains(line), line + " in\n" + Packs.log);
        }
    }

    private static double stamina(LivingEntity entity) {
        return TestHost.data(entity).getStamina();
    }

    private static double maxStamina(LivingEntity entity) {
        // initializeIfNeeded runs first so that a mob which has not ticked yet already has its max
        // stamina set when it is read.
        TestHost.data(entity).initializeIfNeeded(entity);
        return TestHost.data(entity).getMaxStamina();
    }

    @Test
    void fiveLoadersReportAtStartAndOnReloadSkippingNonObjectFiles() throws Exception {
        MinecraftServer server = Packs.start(runDir);
        // With no pack files, every loader reports zero.
        assertLogged("Loaded 0 item weapon overrides and 0 tag weapon overrides.",
                "Loaded 0 item armor overrides and 0 tag armor overrides.",
                "Loaded 0 entity stat overrides and 0 entity tag stat overrides.",
                "Loaded 0 Iron & Blood boss profiles.", "Loaded 0 Iron & Blood equipment pools.");

        for (String folder : List.of("weapon_stats", "armor_stats", "entity_stats", "boss_profiles", "equipment_pools")) {
            // The same array-shaped file goes into every folder. Each loader skips it by its id,
            // and the boss loader still reports zero.
            Packs.write(server.getServerDirectory(), P + folder + "/list.json", "[{'entity':'minecraft:zombie'}]");
        }
        // The reload runs inside Packs.capture, and the skip messages it logs are asserted below.
        Packs.capture(() -> {
            server.reloadResources();
            return null;
        });
        assertLogged("Skipping non-object weapon stat override iron_and_blood:list",
                "Skipping non-object armor stat override iron_and_blood:list",
                "Skipping non-object entity stat override iron_and_blood:list",
                "Skipping non-object boss profile iron_and_blood:list",
                "Skipping non-object equipment pool iron_and_blood:list",
                "Loaded 0 Iron & Blood boss profiles.");
    }

    @Test
    void weaponOverridesByItemAndByTag() {
        // The second file sits in a "pack" namespace folder rather than P and still loads, so
        // weapon_stats is read from any namespace.
        MinecraftServer server = Packs.start(runDir,
                P + "weapon_stats/sword.json", "{'lethality':20,'penetration':10,'category':'rapier','items':['minecraft:iron_sword']}",
                "pack/weapon_stats/axes.json", "{'lethality':15,'penetration':5,'bleeding_capable':false,'tags':['minecraft:axes']}");
        assertLogged("Loaded 1 item weapon overrides and 1 tag weapon overrides.");
        ServerPlayer player = Packs.player(server, "Steve", Items.f_42383_);
        // Inspect still reports category SWORD although the override names rapier. Lethality 20
        // and penetration 10 appear as both the current and the base values.
        assertEquals(List.of("Iron & Blood Hand", "Hand: minecraft:iron_sword", "  source=datapack/config weapon_stats override",
                "  category=SWORD, material=IRON", "  raw_attack=6.00, raw_attack_speed=1.60",
                "  condition=100%, effectiveness=100%, synthetic_durability=5000",
                "  lethality=20.00 (20.00 base), penetration=10.00 (10.00 base), bleeding=true"),
                Packs.run(player, "/obvilin inspect hand"));
        // The overriding category (RAPIER, base cost 6) prices the swing: 6 × (2.0/1.6)^0.35.
        player.attack(Packs.summon(server, EntityType.VILLAGER));
        // 2.0 / 1.6 = 1.25, and 1.25^0.35 ≈ 1.0812. Times 6 that is about 6.487, which leaves
        // about 93.51 of 100.
        assertEquals(100.0D - 6.0D * Math.pow(2.0D / 1.6D, 0.35D), stamina(player), 1.0E-6);

        ServerPlayer axeman = Packs.player(server, "Alex", Items.f_42386_);
        // Index 6 is the lethality line; the tag entry's bleeding_capable false shows as
        // bleeding=false.
        assertEquals("  lethality=15.00 (15.00 base), penetration=5.00 (5.00 base), bleeding=false",
                Packs.run(axeman, "/obvilin inspect hand").get(6));
    }

    @Test
    void armorProfilesPerSlot() {
        MinecraftServer server = Packs.start(runDir, P + "armor_stats/iron.json",
                "{'defense_by_slot':{'helmet':4,'chest':20},'weight':5,'response':'mail',"
                        + "'items':['minecraft:iron_helmet','minecraft:iron_chestplate']}");
        ServerPlayer player = Packs.player(server, "Steve", Items.f_41852_, Items.f_42468_, Items.f_42469_, Items.f_42470_);
        List<String> lines = Packs.run(player, "/obvilin inspect armor");
        // Both listed pieces take their per-slot defense (4 and 20) and the flat weight 5, and the
        // unlisted piece falls back to the built-in profile with a HARD response. For the totals
        // of 32 and 16, the rest of what is worn adds 8 defense and 6 weight.
        assertEquals("  source=datapack/config armor profile, response=MAIL", lines.get(2));
        assertTrue(lines.get(4).contains("defense=4.00 (4.00 base), weight=5.00"), lines.get(4));
        assertTrue(lines.get(8).contains("defense=20.00 (20.00 base), weight=5.00"), lines.get(8));
        assertEquals("  source=built-in vanilla armor profile, response=HARD", lines.get(10));
        assertEquals("Armor total: defense=32.00, floor_base=32.00, weight=16.00, load=0.49", lines.get(13));
    }

    @Test
    void entityOverrideSetsHealthDefenseAndStamina() {
        MinecraftServer server = Packs.start(runDir, P + "entity_stats/zombie.json",
                "{'max_health':40,'defense':25,'max_stamina':80,'size_variants':false,'entities':['minecraft:zombie']}");
        ServerPlayer player = Packs.player(server, "Steve", Items.f_42383_);
        Mob zombie = Packs.summon(server, EntityType.f_20501_);
        // max_health 40 sets both m_21233_ and m_21223_ to 40 on spawn, and max_stamina gives 80.
        assertEquals(40.0F, zombie.m_21233_());
        assertEquals(40.0F, zombie.m_21223_());
        assertEquals(80.0D, maxStamina(zombie));
        // Penetration 2 against defense 25: the front hit bounces off.
        player.attack(zombie);
        assertEquals(40.0F, zombie.m_21223_());
    }

    @Test
    void bossProfileTunesItsTypeUntilItsFileIsRemoved() throws Exception {
        MinecraftServer server = Packs.start(runDir, P + "boss_profiles/golem.json",
                "{'entity':'minecraft:iron_golem','damage_taken_multiplier':0.5,'final_stamina':500,'hp':60}");
        Mob golem = Packs.summon(server, EntityType.IRON_GOLEM);
        // hp 60 sets the golem's m_21223_, and final_stamina sets its max stamina to 500.
        assertEquals(60.0F, golem.m_21223_());
        assertEquals(500.0D, maxStamina(golem));
        Packs.player(server, "Steve", Items.f_42383_).attack(golem);
        float halved = 60.0F - golem.m_21223_();
        // Above 1 so that a hit which failed to land cannot pass the later doubling check.
        assertTrue(halved > 1.0F, String.valueOf(halved));
        // Removed so that only the golem summoned after the reload is attacked next.
        golem.discard();

        // The test pack lives in world/datapacks/test; deleting the file and reloading drops the
        // profile.
        Files.delete(server.getServerDirectory().resolve("world/datapacks/test/data/" + P + "boss_profiles/golem.json"));
        server.reloadResources();
        Mob plain = Packs.summon(server, EntityType.IRON_GOLEM);
        assertEquals(100.0F, plain.m_21223_());
        Packs.player(server, "Alex", Items.f_42383_).attack(plain);
        // With the 0.5 multiplier gone, the same swing from a fresh player does exactly twice the
        // damage: 100 minus the remaining health equals 2 × halved.
        assertEquals(2.0F * halved, 100.0F - plain.m_21223_(), 1.0E-4);
    }

    @Test
    void equipmentPoolDressesSummonedZombies() {
        MinecraftServer server = Packs.start(runDir, P + "equipment_pools/zombie.json",
                "{'entities':['minecraft:zombie'],'armor_chance':1,'weapon_chance':1,'armor_sets':[{'head':'minecraft:golden_helmet'}],"
                        + "'armor_layouts':[{'slots':['head']}],'weapons':[{'item':'minecraft:stone_axe'}]}");
        Mob zombie = Packs.summon(server, EntityType.f_20501_);
        for (ItemStack stack : List.of(zombie.m_6844_(EquipmentSlot.HEAD), zombie.m_21205_())) {
            // Both the head item and the weapon carry the generated-equipment mark and a condition
            // between 0.1 and 0.9.
            assertTrue(HumanoidEquipmentManager.isGeneratedEquipment(stack));
            double condition = DurabilityUtil.condition(stack);
            assertTrue(condition >= 0.1D && condition <= 0.9D, String.valueOf(condition));
        }
        assertTrue(zombie.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42476_));
        assertTrue(zombie.m_21205_().m_150930_(Items.STONE_AXE));
        // The pool names zombies only: a husk gets the default pool at the config chances (0).
        assertTrue(Packs.summon(server, EntityType.f_20458_).m_21205_().m_41619_());
    }

    @Test
    void modTagsClassifyItemsAndEntityTypes() {
        // A config weapon chance of 1 lets the default pool arm every mob that the tags do not
        // forbid.
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(1.0D);
        MinecraftServer server = Packs.start(runDir,
                P + "tags/items/dagger.json", "{'values':['minecraft:iron_sword']}",
                P + "tags/entity_types/walkers.json", "{'values':['minecraft:zombie']}",
                P + "tags/entity_types/can_spawn_with_weapon.json", "{'values':['minecraft:zombie']}",
                P + "tags/entity_types/cannot_spawn_with_weapon.json", "{'values':['#iron_and_blood:walkers']}");
        ServerPlayer player = Packs.player(server, "Steve", Items.f_42383_);
        // The dagger tag turns the held item into a DAGGER, both for inspect and for the swing
        // price below.
        assertEquals("  category=DAGGER, material=IRON", Packs.run(player, "/obvilin inspect hand").get(3));
        player.attack(Packs.summon(server, EntityType.VILLAGER));
        // Dagger base cost 3: 2.4 / 1.6 = 1.5, and 1.5^0.35 ≈ 1.1525. Times 3 that is about 3.457,
        // which leaves about 96.54.
        assertEquals(100.0D - 3.0D * Math.pow(2.4D / 1.6D, 0.35D), stamina(player), 1.0E-6);

        // The zombie is in can_spawn_with_weapon directly and in cannot_spawn_with_weapon through
        // the walkers tag, and it spawns unarmed, so the refusal wins. The husk is in neither tag
        // and gets one of the two default weapons.
        assertTrue(Packs.summon(server, EntityType.f_20501_).m_21205_().m_41619_());
        ItemStack huskWeapon = Packs.summon(server, EntityType.f_20458_).m_21205_();
        assertTrue(huskWeapon.m_150930_(Items.f_42383_) || huskWeapon.m_150930_(Items.f_42386_));
    }

    @Test
    void entriesContainersAndTagReferences() {
        MinecraftServer server = Packs.start(runDir, P + "weapon_stats/swords.json",
                "{'lethality':99,'penetration':99,'items':['minecraft:golden_sword'],'entries':["
                        + "{'lethality':12,'penetration':4,'tags':['#minecraft:swords']},"
                        + "{'lethality':30,'penetration':3,'items':['minecraft:iron_sword','#minecraft:swords']},7]}",
                P + "tags/entity_types/walkers.json", "{'values':['#iron_and_blood:dead']}",
                P + "tags/entity_types/dead.json", "{'values':['minecraft:zombie','minecraft:husk']}",
                P + "entity_stats/walkers.json", "{'entries':[{'hp':30,'entities':['#iron_and_blood:walkers']},"
                        + "{'max_health':50,'hp':10,'entities':['minecraft:husk']}]}");
        // The iron sword gives the one item override. '#minecraft:swords' in both entries gives
        // two tag overrides, because a '#' id in items counts as a tag, and the bare 7 adds
        // nothing. On the entity side, the walkers tag and the husk give one each.
        assertLogged("Loaded 1 item weapon overrides and 2 tag weapon overrides.",
                "Loaded 1 entity stat overrides and 1 entity tag stat overrides.");
        // The container's own keys are ignored; the first tag added wins; an exact item beats tags.
        assertEquals(12.0D, WeaponStatsResolver.resolve(new ItemStack(Items.GOLDEN_SWORD), 1.0F).lethality());
        // The zombie reaches hp 30 through walkers, which refers on to dead. The husk's own entry
        // sets max_health 50, which beats the tag.
        assertEquals(30.0D, WeaponStatsResolver.resolve(new ItemStack(Items.f_42383_), 1.0F).lethality());
        assertEquals(30.0F, Packs.summon(server, EntityType.f_20501_).m_21233_());
        assertEquals(50.0F, Packs.summon(server, EntityType.f_20458_).m_21233_());
    }

    @Test
    void armorSlotKeysBeatFlatValuesAndTagsWithoutTheSlotFallThrough() {
        Packs.start(runDir, P + "tags/items/light.json", "{'values':['minecraft:chainmail_helmet']}",
                P + "armor_stats/a.json", "{'entries':[{'defense':5,'weight':2,'defense_by_slot':{'chestplate':8},"
                        + "'weight_by_slot':{'feet':1,'boots':7},'items':['minecraft:leather_chestplate','minecraft:leather_boots']},"
                        + "{'weight_by_slot':{'legs':4},'tags':['iron_and_blood:light']},"
                        + "{'defense':4,'response':'soft','items':['#iron_and_blood:light']},"
                        + "{'response':'soft','items':['minecraft:iron_boots']}]}");
        // The fourth entry holds only a response, so it is dropped with that warning, leaving two
        // item and two tag overrides.
        assertLogged("Armor stat override iron_and_blood:a has no defense/weight or slot values.",
                "Loaded 2 item armor overrides and 2 tag armor overrides.");
        // Chest: the chestplate slot key gives 8 over the flat defense 5, and the flat weight 2
        // applies. Feet: the flat defense 5 applies, and of the two weight keys for that slot,
        // feet's 1 is used rather than boots' 7.
        assertArmor(Items.f_42408_, EquipmentSlot.CHEST, 8.0D, 2.0D, ArmorResponse.HARD);
        assertArmor(Items.f_42463_, EquipmentSlot.FEET, 5.0D, 1.0D, ArmorResponse.HARD);
        // The first tag has nothing for the head; the second gives defense, the built-in table the weight.
        assertArmor(Items.f_42464_, EquipmentSlot.HEAD, 4.0D, 4.0D, ArmorResponse.SOFT);
        // With no override left for it, this item keeps the built-in 3 defense, 3 weight and HARD
        // response.
        assertArmor(Items.f_42471_, EquipmentSlot.FEET, 3.0D, 3.0D, ArmorResponse.HARD);
    }

    private static void assertArmor(Item item, EquipmentSlot slot, double defense, double weight, ArmorResponse response) {
        ItemStack stack = new ItemStack(item);
        // Each resolver is given the slot, so a per-slot key takes effect only for the matching
        // slot.
        assertEquals(defense, DefenseResolver.resolveItemDefense(stack, slot), 1.0E-9);
        assertEquals(weight, ArmorWeightResolver.resolveItemWeight(stack, slot), 1.0E-9);
        assertEquals(response, DefenseResolver.resolveItemArmorResponse(stack, slot));
    }

    @Test
    void poolsAreTriedByPriorityAndUnusablePoolsDropped() {
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(1.0D);
        MinecraftServer server = Packs.start(runDir,
                P + "equipment_pools/any.json", "{'weapons':[{'item':'minecraft:stone_axe'}]}",
                P + "equipment_pools/walkers.json", "{'priority':5,'entity_tags':['iron_and_blood:walkers'],"
                        + "'weapons':[{'weight':3,'item':'minecraft:iron_axe'}]}",
                P + "equipment_pools/broken.json", "{'priority':9,'entities':['minecraft:zombie'],'armor_sets':[{'head':'minecraft:nope'}],"
                        + "'armor_layouts':[{'slots':['head']}],'weapons':[{'item':'minecraft:air'}]}",
                P + "equipment_pools/ghouls.json", "{'priority':9,'entities':['othermod:ghoul'],'weapons':[{'item':'minecraft:golden_sword'}]}",
                P + "equipment_pools/bad.json", "{'priority':9,'entities':[{}],'weapons':[{'item':'minecraft:golden_sword'}]}",
                P + "tags/entity_types/walkers.json", "{'values':['minecraft:zombie']}");
        // broken names only an unknown item and air, so it is dropped for having nothing usable.
        // ghouls names only an unknown entity. bad has a non-string entity entry and is skipped as
        // invalid. That leaves any and walkers.
        assertLogged("Unknown item id minecraft:nope in equipment pool iron_and_blood:broken",
                "Unknown item id minecraft:air in equipment pool iron_and_blood:broken",
                "Equipment pool iron_and_blood:broken has no usable armor or weapons.",
                "Equipment pool iron_and_blood:ghouls names no known entity.",
                "Skipping invalid equipment pool iron_and_blood:bad",
                "Loaded 2 Iron & Blood equipment pools.");
        // For the zombie, walkers at priority 5 beats any, which has no priority. The husk is not
        // in walkers and falls through to any.
        assertTrue(Packs.summon(server, EntityType.f_20501_).m_21205_().m_150930_(Items.f_42386_));
        assertTrue(Packs.summon(server, EntityType.f_20458_).m_21205_().m_150930_(Items.STONE_AXE));
    }

    @Test
    void unparsableAndUnknownIdsAreWarnedAndSkipped() {
        Packs.start(runDir, P + "weapon_stats/bad.json",
                "{'lethality':20,'penetration':10,'items':['Bad Id','minecraft:nope','minecraft:golden_sword']}",
                P + "weapon_stats/missing.json", "{'penetration':3,'items':['minecraft:iron_axe']}",
                P + "entity_stats/bad.json", "{'hp':5,'entities':['Bad Id','minecraft:nope']}",
                P + "boss_profiles/bad.json", "{'entity':'Bad Id'}",
                P + "boss_profiles/nope.json", "{'entity':'minecraft:nope'}");
        // A malformed id and an unknown id are each warned about and skipped, while the golden
        // sword in the same file still loads. A file without lethality is skipped whole. With
        // every entity id rejected, the entity override loads nothing, and both boss profiles fail
        // on their entity.
        assertLogged("Invalid item id Bad Id in weapon stat override iron_and_blood:bad",
                "Unknown item id minecraft:nope in weapon stat override iron_and_blood:bad",
                "Skipping invalid weapon stat override iron_and_blood:missing",
                "Loaded 1 item weapon overrides and 0 tag weapon overrides.",
                "Invalid entity id Bad Id in entity stat override iron_and_blood:bad",
                "Unknown entity id minecraft:nope in entity stat override iron_and_blood:bad",
                "Loaded 0 entity stat overrides",
                "Invalid entity id in boss profile iron_and_blood:bad",
                "Unknown entity minecraft:nope in boss profile iron_and_blood:nope",
                "Loaded 0 Iron & Blood boss profiles.");
        // The one valid item from bad.json keeps that file's lethality of 20.
        assertEquals(20.0D, WeaponStatsResolver.resolve(new ItemStack(Items.GOLDEN_SWORD), 1.0F).lethality());
    }
}
