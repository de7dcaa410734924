/*
 * Loads the mod once, as a dedicated server, into a temporary directory shared by the whole class.
 * Each test then inspects what that single load left behind: registry entries, the creative tab,
 * the network channel, the config file, and the saved combat data of a zombie. Because the load
 * runs in BeforeAll, all tests share one mod state and one config file.
 */
package com.obvilin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.StaminaSyncPacket;
import com.obvilin.network.StartHemostasisPacket;
import com.obvilin.network.StopAttackSoundPacket;
import com.obvilin.network.VariantSyncPacket;
import com.obvilin.stamina.IObviLinData;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Registration, saved combat records, common setup and the config file written on a dedicated-server load. */
class ModLoadingTest {
    /**
     * The directory is static so the static BeforeAll method can use it, and every test in the
     * class sees the same files.
     */
    @TempDir
    static Path runDir;
    static ModLoader loader;

    @BeforeAll
    static void load() {
        loader = TestHost.load(Dist.DEDICATED_SERVER, runDir);
    }

    /**
     * Builds a key in the mod's namespace from a bare path such as "shaken".
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation(ObviLinMod.MOD_ID, path);
    }

    @Test
    void registersEffectsItemsTabParticlesAndSounds() {
        for (String effect : List.of("shaken", "wounded", "bleeding")) {
            assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id(effect)), effect);
        }
        List<String> items = List.of("linen_bandage", "boiled_bandage", "herbal_poultice", "chirurgeons_kit");
        List<Integer> stackSizes = List.of(16, 16, 8, 4);
        // items and stackSizes are matched by index, so both lists must keep the same order and
        // length. The items list also fixes the order expected for the tab's contents below.
        for (int i = 0; i < items.size(); i++) {
            assertEquals(stackSizes.get(i), new ItemStack(ForgeRegistries.ITEMS.getValue(id(items.get(i)))).m_41741_());
        }

        IForgeRegistry<CreativeModeTab> tabs = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_);
        CreativeModeTab tab = tabs.getValue(id("iron_blood"));
        assertEquals("itemGroup.iron_and_blood", tab.getDisplayName().getString());
        // The tab must name exactly one tab before it, the location of CreativeModeTabs.f_256797_.
        assertEquals(List.of(CreativeModeTabs.f_256797_.location()), tab.getTabsBefore());
        assertEquals(items, tab.getDisplayItems().stream().map(stack -> stack.m_41720_().toString()).toList());

        assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(id("armor_deflect_spark")));
        assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(id("armor_glancing_spark")));
        for (String sound : List.of("armor_strike", "armor_sword_glance", "armor_sword_damage")) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(id(sound)), sound);
        }
    }

    @Test
    void commonSetupOpensTheChannelWithFourMessagesThatRoundTrip() {
        SimpleChannel channel = ObviLinNetwork.CHANNEL;
        // List.copyOf follows the map's iteration order, so this checks the registration order as
        // well as which classes are present. The loop below uses each list index as the message
        // id.
        assertEquals(List.of(VariantSyncPacket.class, StaminaSyncPacket.class, StartHemostasisPacket.class,
                StopAttackSoundPacket.class), List.copyOf(channel.getMessages().values()));
        List<Object> packets = List.of(
                new VariantSyncPacket(42, 3, 1.12D, 0.95D, 1.05D, 0.9D),
                new StaminaSyncPacket(37.0D, 100.0D, 100.0D, false, 60),
                new StartHemostasisPacket(),
                new StopAttackSoundPacket(300, 123456789L));
        // Each packet is encoded and decoded under its own id, using a fresh buffer. The
        // comparison relies on the packets' equals. Zero readable bytes afterwards shows that
        // decode consumes exactly what encode wrote.
        for (int id = 0; id < packets.size(); id++) {
            ByteBuf bytes = Unpooled.buffer();
            FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);
            channel.encodeMessage(id, packets.get(id), buffer);
            assertEquals(packets.get(id), channel.decodeMessage(id, buffer));
            assertEquals(0, bytes.readableBytes());
        }
        // A peer must report exactly the same protocol version.
        assertTrue(channel.tryServerVersionOnClient("1"));
        assertFalse(channel.tryServerVersionOnClient("2"));
    }

    @Test
    void firstLoadWritesTheConfigWithItsDefaults() throws Exception {
        // Reads the file written by the BeforeAll load. The 20.0 dodge cost checked here is the
        // same figure that ConfigMigrationTest expects after migrating 16.0.
        String config = Files.readString(runDir.resolve("config/iron_and_blood-common.toml"));
        assertTrue(config.contains("dodge_stamina_cost = 20.0"), config);
        assertTrue(config.contains("night_spawn_multiplier = 0.3"), config);
    }

    @Test
    void combatDataIsSavedAndLoadedWithTheEntity() {
        // The deterministic settings are applied before spawning, so the zombie gets no size
        // variant and no gear.
        TestHost.deterministic();
        MinecraftServer server = new MinecraftServer(runDir);
        Zombie zombie = TestHost.spawn(server, EntityType.f_20501_, 0.0D, 0.0D, 0.0F);
        IObviLinData data = TestHost.data(zombie);
        data.initializeIfNeeded(zombie);
        // These calls change stamina, wounded and bleeding levels, the counter values and the
        // spawner flag, so the round trip below covers many fields at once.
        data.consumeStamina(zombie, 120.0D, true);
        data.applyWounded(2);
        data.applyBleeding(1);
        data.exposeCounter(12, 0.1D);
        data.setSpawnedFromSpawner(true);

        CompoundTag saved = new CompoundTag();
        // The zombie is saved to a tag, and a fresh zombie loads that tag. Comparing the two
        // serializeNBT results checks the whole record. The three assertions after it spot-check
        // single fields.
        zombie.saveWithoutId(saved);
        Zombie reloaded = EntityType.f_20501_.create(server.overworld());
        reloaded.load(saved);

        IObviLinData loaded = TestHost.data(reloaded);
        assertEquals(data.serializeNBT(), loaded.serializeNBT());
        // Stamina is a double, so it is compared within a tolerance of 1.0E-9.
        assertEquals(180.0D, loaded.getStamina(), 1.0E-9);
        assertEquals(2, loaded.getWoundedLevel());
        assertTrue(loaded.isSpawnedFromSpawner());
    }
}
