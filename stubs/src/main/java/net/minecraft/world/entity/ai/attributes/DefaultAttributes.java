// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

/** The vanilla default attributes of each living entity type. */
public class DefaultAttributes {
    private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

    private DefaultAttributes() {
    }

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = suppliers().get(type);
        if (supplier == null) {
            throw new IllegalStateException("No default attributes for " + type);
        }
        return supplier;
    }

    private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers() {
        if (suppliers == null) {
            Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new HashMap<>();
            // Only the types listed here get a supplier, and getSupplier throws for every other
            // living type. Vanilla has defaults for all of its living entity types.
            map.put(EntityType.PLAYER, Player.createAttributes().build());
            map.put(EntityType.f_20501_, Zombie.createAttributes().build());
            map.put(EntityType.f_20458_, Zombie.createAttributes().build());
            map.put(EntityType.f_20562_, Zombie.createAttributes().build());
            map.put(EntityType.f_20531_, ZombifiedPiglin.createAttributes().build());
            map.put(EntityType.f_20524_, AbstractSkeleton.createAttributes().build());
            map.put(EntityType.f_20481_, AbstractSkeleton.createAttributes().build());
            map.put(EntityType.f_20497_, AbstractSkeleton.createAttributes().build());
            map.put(EntityType.f_20511_, Piglin.createAttributes().build());
            map.put(EntityType.f_20512_, PiglinBrute.createAttributes().build());
            map.put(EntityType.f_20513_, AbstractIllager.createAttributes().build());
            map.put(EntityType.f_20493_, AbstractIllager.createAttributes().build());
            map.put(EntityType.f_20496_, WitherBoss.createAttributes().build());
            map.put(EntityType.f_20565_, EnderDragon.createAttributes().build());
            map.put(EntityType.SLIME, Monster.createMonsterAttributes().build());
            map.put(EntityType.IRON_GOLEM, IronGolem.createAttributes().build());
            map.put(EntityType.VILLAGER, Villager.createAttributes().build());
            suppliers = map;
        }
        return suppliers;
    }
}
