// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Only these types are registered in this stub, while vanilla registers many more. Vanilla types
 * also carry a mob category, tracking ranges and flags such as fire immunity, which this stub
 * leaves out.
 */
public class EntityType<T extends Entity> {
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, 0.6F, 1.95F);
    /** HUSK */
    public static final EntityType<Husk> f_20458_ = register("husk", Husk::new, 0.6F, 1.95F);
    /** DROWNED */
    public static final EntityType<Drowned> f_20562_ = register("drowned", Drowned::new, 0.6F, 1.95F);
    /** ZOMBIFIED_PIGLIN */
    public static final EntityType<ZombifiedPiglin> f_20531_ = register("zombified_piglin", ZombifiedPiglin::new, 0.6F, 1.95F);
    /** SKELETON */
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Skeleton::new, 0.6F, 1.99F);
    /** STRAY */
    public static final EntityType<Stray> f_20481_ = register("stray", Stray::new, 0.6F, 1.99F);
    /** WITHER_SKELETON */
    public static final EntityType<WitherSkeleton> f_20497_ = register("wither_skeleton", WitherSkeleton::new, 0.7F, 2.4F);
    /** PIGLIN */
    public static final EntityType<Piglin> f_20511_ = register("piglin", Piglin::new, 0.6F, 1.95F);
    /** PIGLIN_BRUTE */
    public static final EntityType<PiglinBrute> f_20512_ = register("piglin_brute", PiglinBrute::new, 0.6F, 1.95F);
    /** PILLAGER */
    public static final EntityType<Pillager> f_20513_ = register("pillager", Pillager::new, 0.6F, 1.95F);
    /** VINDICATOR */
    public static final EntityType<Vindicator> f_20493_ = register("vindicator", Vindicator::new, 0.6F, 1.95F);
    /** WITHER */
    public static final EntityType<WitherBoss> f_20496_ = register("wither", WitherBoss::new, 0.9F, 3.5F);
    /** ENDER_DRAGON */
    public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", EnderDragon::new, 16.0F, 8.0F);
    /** WITHER_SKULL */
    public static final EntityType<WitherSkull> f_20498_ = register("wither_skull", WitherSkull::new, 0.3125F, 0.3125F);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    public static final EntityType<Slime> SLIME = register("slime", Slime::new, 2.04F, 2.04F);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, 1.4F, 2.7F);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F);
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", ThrownTrident::new, 0.5F, 0.5F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", ItemFrame::new, 0.5F, 0.5F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F);

    @Nullable
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    @Nullable
    private String descriptionId;

    public EntityType(@Nullable EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> register(String path, @Nullable EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, EntityDimensions.scalable(width, height));
        ForgeRegistries.ENTITY_TYPES.register(path, type);
        return type;
    }

    /** A new entity of this type in the level (not added to it), or null for types that cannot be summoned (players). */
    @Nullable
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
            descriptionId = key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** is(tag): membership answered by the tag store from the registry id. */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null && TagLoader.contains(tag, key);
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "unregistered_entity_type" : key.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
