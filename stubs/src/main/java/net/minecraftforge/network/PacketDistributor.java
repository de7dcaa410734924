// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Chooses the players a message goes to.
 */
public class PacketDistributor<T> {
    /**
     * The one player supplied.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(
            supplier -> () -> List.of(supplier.get()));

    /**
     * Every player tracking the entity, plus the entity itself if it is a player.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            supplier -> () -> trackingAndSelf(supplier.get()));

    private final Function<Supplier<T>, Supplier<List<ServerPlayer>>> functor;

    /**
     * Only PLAYER and TRACKING_ENTITY_AND_SELF exist in this stub; Forge also has ALL, SERVER,
     * NEAR, DIMENSION and others.
     */
    private PacketDistributor(Function<Supplier<T>, Supplier<List<ServerPlayer>>> functor) {
        this.functor = functor;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(functor.apply(input));
    }

    private static List<ServerPlayer> trackingAndSelf(Entity entity) {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer tracking : ((ServerLevel) entity.m_9236_()).playersTracking(entity)) {
            players.add(tracking);
        }
        if (entity instanceof ServerPlayer self) {
            players.add(self);
        }
        return players;
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /**
         * Host-only: the target players, worked out now (as a real send does at send time).
         */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
