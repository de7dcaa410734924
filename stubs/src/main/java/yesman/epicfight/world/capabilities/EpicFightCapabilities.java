// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.capabilities;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Every living entity gets its patch on first use: a ServerPlayerPatch for a server player, a
 * LivingEntityPatch for any other.
 */
public final class EpicFightCapabilities {
    private static final Map<Entity, EntityPatch<?>> PATCHES = Collections.synchronizedMap(new WeakHashMap<>());

    private EpicFightCapabilities() {
    }

    public static <T extends EntityPatch<?>> T getEntityPatch(Entity entity, Class<T> type) {
        // Every living entity gets a patch in this stub; in Epic Fight only entities with a
        // registered patch provider carry one, and others give null.
        EntityPatch<?> patch = entity instanceof LivingEntity living
                ? PATCHES.computeIfAbsent(entity, key -> living instanceof ServerPlayer player
                        ? new ServerPlayerPatch(player) : new LivingEntityPatch<>(living))
                : null;
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    public static ServerPlayerPatch getServerPlayerPatch(ServerPlayer player) {
        return getEntityPatch(player, ServerPlayerPatch.class);
    }
}
