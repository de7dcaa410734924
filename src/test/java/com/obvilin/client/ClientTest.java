/*
 * Runs a client and a server in one JVM. BeforeAll loads the mod as a client, applies the
 * deterministic config and starts the server. BeforeEach swaps in a new player, connects the
 * client to it, places it and initializes its data. Tests advance both sides with step, which
 * ticks the server and then the client, so a value set on the server is visible on the client one
 * step later. The server, the client and the config values are static and shared across all tests,
 * so a test that changes a setting restores it.
 */
package com.obvilin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.StopAttackSoundPacket;
import com.obvilin.particle.ObviLinParticles;
import com.obvilin.stamina.HemostasisManager;
import com.obvilin.stamina.IObviLinData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client side and the client halves of the packets: the mod loaded as a client playing on a server in this JVM. */
class ClientTest {
    /**
     * Static, so the BeforeAll method and every test share one directory.
     */
    @TempDir
    static Path runDir;
    static ModLoader loader;
    static MinecraftServer server;
    static ServerPlayer player;
    static Minecraft mc;

    @BeforeAll
    static void start() {
        loader = TestHost.load(Dist.CLIENT, runDir);
        TestHost.deterministic();
        server = new MinecraftServer(runDir);
        mc = Minecraft.m_91087_();
    }

    @BeforeEach
    void join() {
        // The previous test's player is removed before a new one joins, so players from earlier
        // tests do not accumulate on the server.
        if (player != null) {
            server.m_6846_().remove(player);
        }
        player = new ServerPlayer(server, server.overworld(), "Steve");
        // The client is connected to the new player before the server places it.
        mc.connect(player);
        server.m_6846_().placeNewPlayer(player);
        TestHost.data(player).initializeIfNeeded(player);
        // The jump and sprint keys are released because the shared client keeps key state from
        // earlier tests, which press and hold them.
        mc.f_91066_.keyJump.setDown(false);
        mc.f_91066_.keySprint.setDown(false);
    }

    /** A server tick, then a client tick. */
    static void step() {
        // The server ticks first so that whatever it sends during this tick is handled by the
        // client tick that follows.
        server.tickServer();
        mc.tick();
    }

    /** Sets the player's stamina on the server and lets one sync reach the client. */
    static void stamina(double stamina, boolean broken) {
        IObviLinData data = TestHost.data(player);
        data.setStamina(stamina);
        data.setBroken(broken);
        data.setRecoveryDelayTicks(60);
        step();
    }

    /** The HUD's icons of one frame, by texture name, right to left; "fill" for rectangles. */
    static List<String> hud() {
        GuiGraphics graphics = new GuiGraphics();
        mc.gui.render(graphics, 1.0F);
        List<String> icons = new ArrayList<>();
        // Each blit is recorded as its texture path with the "textures/gui/iab_stamina_" prefix
        // removed, followed by "@x,y". Fills are added after all blits as plain "fill", so tests
        // can count them or filter them out.
        graphics.blits().forEach(blit -> icons.add(
                blit.texture().m_135815_().replace("textures/gui/iab_stamina_", "") + "@" + blit.x() + "," + blit.y()));
        graphics.fills().forEach(f -> icons.add("fill"));
        return icons;
    }

    static String text(Component line) {
        // A translatable line becomes its key plus its argument list, for example
        // "tooltip.iron_and_blood.lethality[10]". Any other line becomes its plain string, which
        // is "" for a blank separator line.
        return line.m_214077_() instanceof TranslatableContents t ? t.m_237508_() + List.of(t.getArgs()) : line.getString();
    }

    static Zombie zombie(double x, double z) {
        return TestHost.spawn(server, EntityType.f_20501_, x, z, 0.0F);
    }

    @Test
    void hudDrawsTheSyncedStaminaAboveTheFoodRow() {
        stamina(37.0D, false);
        List<String> icons = hud();
        // At 37 stamina there are ten icons, spaced 8 pixels apart from right to left. The first
        // four are full, at x 295, 287, 279 and 271. The remaining six are empty, at x 263 down to
        // 223, which is 295 minus 8 times 9.
        assertEquals(10, icons.size());
        assertEquals("full.png@295,191", icons.get(0));
        assertEquals("full.png@271,191", icons.get(3));
        assertEquals("empty.png@263,191", icons.get(4));
        assertEquals("empty.png@223,191", icons.get(9));

        stamina(0.0D, true);
        // At zero stamina while broken, all ten icons use the exhausted texture.
        assertEquals(10, hud().stream().filter(icon -> icon.startsWith("exhausted.png")).count());

        // With f_92062_ set, and likewise in creative mode, nothing at all is drawn.
        mc.f_91066_.f_92062_ = true;
        assertEquals(List.of(), hud());
        mc.f_91066_.f_92062_ = false;
        player.setGameMode(GameType.CREATIVE);
        step();
        assertEquals(List.of(), hud());
        player.setGameMode(GameType.SURVIVAL);
        step();

        // When every blit throws, the HUD falls back to 20 rectangles. The following normal frame
        // also holds nothing but fills, which shows the fallback stays in place after one failure.
        GuiGraphics broken = new GuiGraphics();
        broken.failBlitsWith(new IllegalStateException("missing texture"));
        mc.gui.render(broken, 1.0F);
        assertEquals(20, broken.fills().size());
        assertEquals(List.of(), hud().stream().filter(icon -> !icon.equals("fill")).toList());
    }

    @Test
    void exhaustedPlayerCannotJumpOrSprint() {
        mc.f_91066_.keyJump.setDown(true);
        mc.f_91066_.keySprint.setDown(true);
        stamina(0.0D, true);
        // With both keys held, zero stamina while broken keeps f_108618_.f_108572_ and m_20142_
        // false. Creative mode lifts both limits.
        assertFalse(mc.f_91074_.f_108618_.f_108572_);
        assertFalse(mc.f_91074_.m_20142_());

        player.setGameMode(GameType.CREATIVE);
        step();
        assertTrue(mc.f_91074_.f_108618_.f_108572_);
        assertTrue(mc.f_91074_.m_20142_());
    }

    @Test
    void syncHandledWithoutLocalPlayerIsDropped() {
        mc.f_91066_.keyJump.setDown(true);
        stamina(0.0D, true);
        // The server recovers the player and sends a sync. The client level is then cleared before
        // the client ticks, so that sync arrives with no local player and is dropped. After
        // reconnecting, the client still holds the exhausted state until the next step delivers a
        // fresh sync.
        TestHost.data(player).setBroken(false);
        TestHost.data(player).setStamina(80.0D);
        server.tickServer();
        mc.clearLevel();
        mc.tick();
        mc.connect(player);
        mc.tick();
        assertFalse(mc.f_91074_.f_108618_.f_108572_);
        step();
        assertTrue(mc.f_91074_.f_108618_.f_108572_);
    }

    @Test
    void eachHemostasisPressStartsTheChannelOnTheServer() {
        // The first key mapping the mod registered; the assertions pin its name, its category and
        // its default key code.
        KeyMapping key = loader.getKeyMappings().get(0);
        assertEquals("key.iron_and_blood.hemostasis", key.getName());
        assertEquals("key.categories.iron_and_blood", key.getCategory());
        assertEquals(72, key.getDefaultKey().getValue());

        // Level-1 bleeding damage is set to zero, so the bleeding applied next does not hurt the
        // player while the test runs.
        ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_1.set(0.0D);
        TestHost.data(player).applyBleeding(1);
        server.overworld().clearRecords();
        // Two presses are made before one client tick. Each press is sent as its own packet, so
        // two f_12642_ sounds are expected even though only one channel is running afterwards.
        key.click();
        key.click();
        mc.tick();
        server.tickServer();
        assertTrue(HemostasisManager.isChanneling(player));
        assertEquals(2, server.overworld().playedSounds().stream().filter(s -> s.sound() == SoundEvents.f_12642_).count());

        // The server checks each press: with no bleeding nothing starts.
        HemostasisManager.interrupt(player);
        // Reducing bleeding by 3 exceeds the one level applied above, so the press that follows
        // finds no bleeding.
        TestHost.data(player).reduceBleeding(3);
        server.overworld().clearRecords();
        key.click();
        step();
        // An extra server tick follows the step, so the press sent during the client tick is
        // handled before the checks.
        server.tickServer();
        assertFalse(HemostasisManager.isChanneling(player));
        assertTrue(server.overworld().playedSounds().stream().noneMatch(s -> s.sound() == SoundEvents.f_12642_));
    }

    @Test
    void aJoiningClientRendersAVariedZombieAtItsSyncedSize() {
        // The plain zombie is spawned with variants off. The varied one receives setVariant and is
        // added while variants are on, and the setting is then turned off again. join runs
        // afterwards so that a freshly joined client has to learn the variant through a sync
        // rather than from live config.
        Zombie plain = zombie(40.0D, 0.0D);
        ObviLinConfig.ENABLE_SIZE_VARIANTS.set(true);
        Zombie varied = EntityType.f_20501_.create(server.overworld());
        TestHost.data(varied).setVariant(4, 1.2D, 1.0D, 1.0D, 1.0D);
        varied.moveTo(44.0D, 0.0D, 0.0D, 0.0F, 0.0F);
        server.overworld().addFreshEntity(varied);
        ObviLinConfig.ENABLE_SIZE_VARIANTS.set(false);
        join();
        mc.tick();
        assertSame(mc.f_91074_, mc.f_91073_.m_6815_(player.m_19879_()));

        LivingEntity copy = (LivingEntity) mc.f_91073_.m_6815_(varied.m_19879_());
        assertTrue(copy.m_9236_().f_46443_);
        // A width of 0.72 is the scale 1.2 times a width of 0.6. The render pose is scaled
        // vertically by the same 1.2, while the plain zombie stays at 1.0.
        assertEquals(0.72F, copy.m_20205_(), 1.0E-5F);
        // An anonymous subclass built with null arguments is enough here, because only the pose
        // scaling is checked.
        LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> renderer = new LivingEntityRenderer<>(null) {
        };
        PoseStack pose = new PoseStack();
        renderer.render(copy, 0.0F, 1.0F, pose, null, 0);
        assertEquals(1.2F, pose.scaleY(), 1.0E-6F);

        PoseStack plainPose = new PoseStack();
        renderer.render((LivingEntity) mc.f_91073_.m_6815_(plain.m_19879_()), 0.0F, 1.0F, plainPose, null, 0);
        assertEquals(1.0F, plainPose.scaleY());
        plain.discard();
        varied.discard();
    }

    @Test
    void tooltipsShowCombatStatsInsteadOfAttributes() {
        // Weapons show lethality and penetration and armor shows defense and weight, each block
        // after a blank line. An item with neither, such as rotten flesh, shows only its name.
        assertEquals(List.of("item.minecraft.iron_sword[]", "", "tooltip.iron_and_blood.lethality[10]",
                "tooltip.iron_and_blood.penetration[2]"), tooltip(Items.f_42383_));
        assertEquals(List.of("item.minecraft.iron_chestplate[]", "", "tooltip.iron_and_blood.defense[13]",
                "tooltip.iron_and_blood.weight[11]"), tooltip(Items.f_42469_));
        assertEquals(List.of("item.minecraft.rotten_flesh[]"), tooltip(Items.ROTTEN_FLESH));
    }

    static List<String> tooltip(Item item) {
        return new ItemStack(item).getTooltipLines(mc.f_91074_, TooltipFlag.NORMAL).stream().map(ClientTest::text).toList();
    }

    @Test
    void otherModsStaminaHudsAreHidden() {
        List<String> ids = List.of("epicfight:stamina_bar", "minecraft:stamina_bar", "paraglider:stamina_wheel", "epicfight:stamina");
        // Of these four ids, the three ending in stamina_bar or stamina_wheel are canceled and
        // epicfight:stamina is not. With the setting off, none is canceled. The setting is
        // restored afterwards because config values are shared by every test in the class.
        assertEquals(List.of(true, true, true, false), ids.stream().map(ClientTest::canceled).toList());
        ObviLinConfig.HIDE_EXTERNAL_STAMINA_HUDS.set(false);
        assertEquals(List.of(false, false, false, false), ids.stream().map(ClientTest::canceled).toList());
        ObviLinConfig.HIDE_EXTERNAL_STAMINA_HUDS.set(true);
    }

    static boolean canceled(String id) {
        NamedGuiOverlay overlay = new NamedGuiOverlay(new ResourceLocation(id), (gui, graphics, partialTick, width, height) -> {
        });
        // post returns true when a listener canceled the event.
        return MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.getWindow(), new GuiGraphics(), 1.0F, overlay));
    }

    @Test
    void contactStopsTheAttackersSwingSound() {
        Zombie zombie = zombie(20.0D, 0.0D);
        mc.tick();
        ResourceLocation whooshId = new ResourceLocation("examplemod", "weapon.whoosh");
        SoundInstance whoosh = new SimpleSoundInstance(whooshId, 20.0D, 1.0D, 0.0D, false);
        // The whoosh plays at x 20, the zombie's own x. The second whoosh plays 40 blocks away at
        // x 60, and the groan plays at x 20 under a different sound id. Only the first is expected
        // to stop on contact.
        SoundInstance nobodys = new SimpleSoundInstance(whooshId, 60.0D, 1.0D, 0.0D, false);
        SoundInstance groan = new SimpleSoundInstance(new ResourceLocation("entity.zombie.ambient"), 20.0D, 1.0D, 0.0D, false);
        List.of(whoosh, nobodys, groan).forEach(mc.m_91106_()::play);

        zombie.doHurtTarget(player);
        mc.tick();
        assertFalse(mc.m_91106_().m_120403_(whoosh));
        assertTrue(mc.m_91106_().m_120403_(nobodys));
        assertTrue(mc.m_91106_().m_120403_(groan));

        // A sound that started after the contact is kept.
        SoundInstance late = new SimpleSoundInstance(whooshId, 20.0D, 1.0D, 0.0D, false);
        mc.m_91106_().play(late);
        // The contact time is one tick before the client's current m_46467_. The sound started
        // after it survives even though it matches the zombie's position and sound id.
        long contact = mc.f_91073_.m_46467_() - 1;
        ObviLinNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StopAttackSoundPacket(zombie.m_19879_(), contact));
        mc.tick();
        assertTrue(mc.m_91106_().m_120403_(late));
        zombie.discard();

        // A swing that deals nothing still makes contact.
        Zombie weak = zombie(-20.0D, 0.0D);
        // With the base value of f_22281_ set to 0, the swing deals nothing, yet it still stops
        // the whoosh at x -20.
        weak.m_21051_(Attributes.f_22281_).m_22100_(0.0D);
        mc.tick();
        SoundInstance weakWhoosh = new SimpleSoundInstance(whooshId, -20.0D, 1.0D, 0.0D, false);
        mc.m_91106_().play(weakWhoosh);
        weak.doHurtTarget(player);
        mc.tick();
        assertFalse(mc.m_91106_().m_120403_(weakWhoosh));
        weak.discard();
    }

    @Test
    void armorDeflectionShowsStagedSparksOnTheClient() {
        Zombie zombie = zombie(0.0D, -30.0D);
        zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        // At z -28 with yaw 180 the player faces -z, toward the zombie at z -30. Twenty ticks pass
        // before the attack.
        player.moveTo(0.0D, 0.0D, -28.0D, 180.0F, 0.0F);
        TestHost.tick(server, 20);
        server.overworld().clearRecords();
        player.attack(zombie);
        // Full health after the hit means the armor took the whole blow. The server must have sent
        // between 5 and 7 glancing sparks.
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        long sent = server.overworld().sentParticles().stream().filter(p -> p.type() == ObviLinParticles.ARMOR_GLANCING_SPARK.get()).count();
        assertTrue(sent >= 5 && sent <= 7, "sent " + sent);
        zombie.discard();

        mc.particleEngine.getParticles().clear();
        mc.tick();
        List<Particle> sparks = List.copyOf(mc.particleEngine.getParticles());
        // The client must show exactly as many particles as the server sent, because the particle
        // list was cleared just before.
        assertEquals(sent, sparks.size());
        for (int age = 1; !mc.particleEngine.getParticles().isEmpty(); age++) {
            for (Particle spark : mc.particleEngine.getParticles()) {
                int sprite = Integer.parseInt(((TextureSheetParticle) spark).getSprite().getName().m_135815_().replace("armor_glancing_spark_", ""));
                // Sprite numbers map to stages: 0 to 2 give stage 0, 3 to 6 stage 1, 7 to 11 stage
                // 2, 12 and 13 stage 3, and 14 or more stage 4. The expected stage is min(4, age *
                // 5 / lifetime), for example a lifetime of 10 at age 3 gives 15 / 10 = 1.
                int stage = sprite < 3 ? 0 : sprite < 7 ? 1 : sprite < 12 ? 2 : sprite < 14 ? 3 : 4;
                assertEquals(Math.min(4, age * 5 / spark.getLifetime()), stage, spark + " of " + spark.getLifetime());
            }
            mc.tick();
        }
        // Every spark's lifetime must fall between 6 and 16 ticks.
        assertTrue(sparks.stream().allMatch(spark -> spark.getLifetime() >= 6 && spark.getLifetime() <= 16));

        // A deflect spark is created directly at (0, 1, 0) with an x speed of 0.1, to check that
        // its sprite name is the particle's own id.
        TextureSheetParticle deflect = (TextureSheetParticle) mc.particleEngine.createParticle(
                ObviLinParticles.ARMOR_DEFLECT_SPARK.get(), 0.0D, 1.0D, 0.0D, 0.1D, 0.0D, 0.0D);
        assertEquals("iron_and_blood:armor_deflect_spark", deflect.getSprite().getName().toString());
    }
}
