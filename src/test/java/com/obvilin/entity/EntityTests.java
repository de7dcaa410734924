/*
 * Helpers shared by the entity tests: starting servers, preparing seeded mobs, equipping, killing,
 * and counting what a death left in the world. start loads the mod only on the first call in the
 * JVM, but it runs the deterministic set-up and builds a new server every time. kill discards old
 * orbs and item entities first, so xp and drops read afterwards count only the new death.
 */
package com.obvilin.entity;

import com.obvilin.TestHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;

/** Moves shared by this area's tests. */
final class EntityTests {
    private EntityTests() {
    }

    /**
     * Static, so it spans every test class in this JVM; after the first load, the dir passed to
     * later calls is used only for the server.
     */
    private static boolean loaded;

    /** Loads the mod once per JVM, then starts a fresh server with the deterministic set-up. */
    static MinecraftServer start(Path dir) {
        if (!loaded) {
            TestHost.load(Dist.DEDICATED_SERVER, dir);
            loaded = true;
        }
        TestHost.deterministic();
        return new MinecraftServer(dir);
    }

    /** A mob whose random is seeded, facing a player at the origin from z = 1.5; not yet in the level. */
    static <T extends Mob> T seeded(MinecraftServer server, EntityType<T> type, long seed) {
        T mob = type.create(server.overworld());
        // Seeding before the mob joins makes every roll it makes on joining repeat for that seed.
        mob.m_217043_().setSeed(seed);
        // Placed at z 1.5 with a yaw of 180, the mob faces a player standing at the origin.
        mob.moveTo(0.0D, 0.0D, 1.5D, 180.0F, 0.0F);
        return mob;
    }

    static ItemStack hold(LivingEntity entity, Item item) {
        ItemStack stack = new ItemStack(item);
        // The stack put in the hand is the one returned, so callers can inspect it after a hit.
        entity.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    static int wear(ItemStack stack) {
        // Reads the Wear value the stack holds under its ObviLin tag.
        return stack.m_41698_("ObviLin").m_128451_("Wear");
    }

    /** Clears earlier drops, then a fully charged iron-axe hit (it gets through armor) on a mob left at 1 health. */
    static void kill(MinecraftServer server, ServerPlayer player, LivingEntity target) {
        // Only ItemEntity and ExperienceOrb entities are discarded; mobs and players stay.
        server.overworld().getEntities().stream().filter(e -> e instanceof ItemEntity || e instanceof ExperienceOrb)
                .forEach(e -> e.discard());
        hold(player, Items.f_42386_);
        // The 25 ticks let the attack recharge fully before the hit.
        TestHost.tick(server, 25);
        // Dropping the target to 1 health first makes a single hit enough to kill it.
        target.m_21153_(1.0F);
        player.attack(target);
    }

    static int xp(MinecraftServer server) {
        // Sums orb values, so one death's experience split over several orbs still counts in full.
        return server.overworld().getEntities().stream()
                .filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).getValue()).sum();
    }

    static List<ItemStack> drops(MinecraftServer server) {
        // One entry per item entity, unmerged, so two stacks of the same item stay separate
        // entries.
        return server.overworld().getEntities().stream()
                .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList();
    }
}
