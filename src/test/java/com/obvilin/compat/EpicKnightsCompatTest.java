/*
 * Boots a client with Epic Knights and Legendary Survival Overhaul loaded and both humanoid gear
 * chances set to 1. It then checks three things: the gear summoned humanoids receive, which
 * tooltip lines survive on Epic Knights items, and where the stamina HUD overlay sits relative to
 * food and thirst.
 */
package com.obvilin.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.magistuarmory.EpicKnights;
import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Epic Knights gear and the HUD anchor above thirst, on a client with the Epic Knights and Legendary Survival Overhaul stand-ins present. */
class EpicKnightsCompatTest {
    static final List<EquipmentSlot> ARMOR = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    @TempDir
    static Path runDir;
    /**
     * Kept so the overlay test can post straight to this mod's own event bus.
     */
    static ModLoader loader;
    static MinecraftServer server;

    @BeforeAll
    static void load() {
        loader = TestHost.load(Dist.CLIENT, runDir, "magistuarmory", "legendarysurvivaloverhaul");
        TestHost.deterministic();
        // Chances of 1 mean every summon is equipped, so the gear assertions do not depend on a
        // roll.
        ObviLinConfig.HUMANOID_ARMOR_CHANCE.set(1.0D);
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(1.0D);
        server = new MinecraftServer(runDir);
    }

    static <T extends Mob> T summon(EntityType<T> type) {
        T mob = type.create(server.overworld());
        mob.moveTo(0.0D, 0.0D, 0.0D, 0.0F, 0.0F);
        server.overworld().spawn(mob, MobSpawnType.COMMAND);
        return mob;
    }

    static String id(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    @Test
    void aSummonedZombieWearsRustedGearAndEpicKnightsOwnPassIsOff() {
        Mob zombie = summon(EntityType.f_20501_);
        // Epic Knights' own monster-equipping switch is off, so the magistuarmory gear checked
        // below comes from this mod's pass.
        assertFalse(EpicKnights.GENERAL_CONFIG.equipMonsters);
        assertTrue(id(zombie.m_6844_(EquipmentSlot.CHEST)).startsWith("magistuarmory:"));
        for (EquipmentSlot slot : ARMOR) {
            // Each armor slot is either empty or holds an item from the magistuarmory namespace.
            assertTrue(zombie.m_6844_(slot).m_41619_() || id(zombie.m_6844_(slot)).startsWith("magistuarmory:"));
        }
        assertTrue(Set.of("magistuarmory:rusted_bastardsword", "magistuarmory:rusted_heavymace")
                .contains(id(zombie.m_21205_())));

        // Skeletons never wear a lone chestplate from this pool.
        for (int i = 0; i < 20; i++) {
            Mob skeleton = summon(EntityType.f_20524_);
            assertNotEquals(1, ARMOR.stream().filter(slot -> !skeleton.m_6844_(slot).m_41619_()).count());
        }
    }

    static List<Component> tooltip(ItemStack stack) {
        // Three starting lines: a literal name, the translatable armorpiercing key and a weight
        // line. The event is posted with a null player, and the list is returned as the handlers
        // left it.
        List<Component> lines = new ArrayList<>(List.of(Component.m_237113_("name"),
                Component.m_237115_("armorpiercing"), Component.m_237113_("2 ").append(Component.m_237115_("kgweight"))));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines, TooltipFlag.NORMAL));
        return lines;
    }

    @Test
    void epicKnightsDamageLinesAreDroppedFromItsItemsOnly() {
        ItemStack mace = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("magistuarmory", "rusted_heavymace")));
        // On the Epic Knights mace both extra lines are dropped, leaving only the name. On an item
        // from the vanilla Items registry nothing is removed and two lines are added, taking the
        // count from three to five.
        assertEquals(List.of("name"), tooltip(mace).stream().map(Component::getString).toList());
        assertEquals(5, tooltip(new ItemStack(Items.f_42383_)).size());
    }

    @Test
    void theStaminaRowSitsAboveThirstOrAboveFoodWhenThirstIsMissing() {
        List<ResourceLocation> ids = GuiOverlayManager.getOverlays().stream().map(NamedGuiOverlay::id).toList();
        int food = ids.indexOf(VanillaGuiOverlay.FOOD_LEVEL.id());
        // The two entries directly after the food overlay are thirst and then stamina.
        assertEquals(List.of(new ResourceLocation("legendarysurvivaloverhaul", "thirst"),
                new ResourceLocation("iron_and_blood", "stamina")), ids.subList(food + 1, food + 3));

        List<ResourceLocation> order = new ArrayList<>(List.of(VanillaGuiOverlay.FOOD_LEVEL.id()));
        // A registration whose order list holds only food, as when thirst is absent, puts stamina
        // directly after food at index 1.
        loader.getModEventBus("iron_and_blood").post(new RegisterGuiOverlaysEvent(new HashMap<>(), order));
        assertEquals("stamina", order.get(1).m_135815_());
    }
}
