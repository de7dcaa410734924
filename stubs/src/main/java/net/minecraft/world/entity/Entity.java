// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.EntityEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    /** tickCount */
    public int f_19797_;
    /** hasImpulse */
    public boolean f_19812_;
    public float fallDistance;
    public boolean wasTouchingWater;
    public float walkDist;
    public float walkDistO;
    public int invulnerableTime;
    private boolean onGround = true;
    private double groundY;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    @Nullable
    private Entity vehicle;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;
    @Nullable
    private CompoundTag persistentData;
    @Nullable
    private Collection<ItemEntity> captureDrops;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = getEyeHeight(Pose.STANDING, dimensions);
        gatherCapabilities();
    }

    /** getType() */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId(): from a global counter. */
    public int m_19879_() {
        return id;
    }

    /** A client copy takes its server entity's id. */
    public void setId(int id) {
        this.id = id;
    }

    /** getUUID() */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    /** getRandom() */
    public RandomSource m_217043_() {
        return random;
    }

    /** damageSources() */
    public DamageSources m_269291_() {
        return level.damageSources();
    }

    // ---- position, rotation, movement

    /** position() */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** getX() */
    public double m_20185_() {
        return x;
    }

    /** getY() */
    public double m_20186_() {
        return y;
    }

    /** getZ() */
    public double m_20189_() {
        return z;
    }

    public double getY(double heightScale) {
        return y + dimensions.height * heightScale;
    }

    public double getEyeY() {
        return y + eyeHeight;
    }

    /** blockPosition() */
    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    /** Moves the entity; an entity standing on the ground keeps the new height as its ground. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // The stored ground height is state that exists only in this stub. Vanilla has no such
        // field and finds the ground through block collision.
        if (onGround) {
            groundY = y;
        }
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    /** getYRot(): yaw in degrees. */
    public float m_146908_() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** getLookAngle(): the unit view vector of xRot and yRot, as vanilla's calculateViewVector. */
    public Vec3 m_20154_() {
        return calculateViewVector(xRot, yRot);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180.0F);
        float yaw = -yRot * ((float) Math.PI / 180.0F);
        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** getDeltaMovement() */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        this.deltaMovement = movement;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /** onGround() */
    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
        // Clearing fallDistance here happens only in this stub. Vanilla setOnGround only sets the
        // flag, and the fall distance is reset during the fall-damage check.
        if (onGround) {
            groundY = y;
            fallDistance = 0.0F;
        }
    }

    /**
     * Plain movement: position += delta movement. Leaving the ground needs an upward delta; in the
     * air the delta decays (x0.91 horizontally, (y - 0.08) x 0.98 vertically) until the entity is
     * back at the height it left the ground from. On the ground the horizontal delta decays by
     * vanilla's default friction (0.6 x 0.91).
     */
    protected void applyDeltaMovement() {
        // Nothing collides with blocks or other entities here, and landing happens only at the
        // stored ground height. Vanilla move() resolves collisions against the world.
        Vec3 delta = deltaMovement;
        if (onGround && delta.f_82480_ <= 0.0D && delta.horizontalDistanceSqr() == 0.0D) {
            deltaMovement = Vec3.ZERO;
            return;
        }
        double newX = x + delta.f_82479_;
        double newY = y + delta.f_82480_;
        double newZ = z + delta.f_82481_;
        if (onGround && delta.f_82480_ > 0.0D) {
            onGround = false;
        }
        if (onGround) {
            newY = groundY;
        } else if (newY <= groundY) {
            newY = groundY;
            onGround = true;
            fallDistance = 0.0F;
        } else if (delta.f_82480_ < 0.0D) {
            fallDistance -= (float) delta.f_82480_;
        }
        double movedX = newX - x;
        double movedZ = newZ - z;
        x = newX;
        y = newY;
        z = newZ;
        walkDist += (float) Math.sqrt(movedX * movedX + movedZ * movedZ) * 0.6F;
        double nextX = onGround ? delta.f_82479_ * 0.546D : delta.f_82479_ * 0.91D;
        double nextY = onGround ? 0.0D : (delta.f_82480_ - 0.08D) * 0.98D;
        double nextZ = onGround ? delta.f_82481_ * 0.546D : delta.f_82481_ * 0.91D;
        deltaMovement = new Vec3(Math.abs(nextX) < 0.003D ? 0.0D : nextX, nextY, Math.abs(nextZ) < 0.003D ? 0.0D : nextZ);
    }

    // ---- size

    /** getBbWidth() */
    public float m_20205_() {
        return dimensions.width;
    }

    /** getBbHeight() */
    public float m_20206_() {
        return dimensions.height;
    }

    public AABB getBoundingBox() {
        return dimensions.makeBoundingBox(x, y, z);
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public Pose getPose() {
        return pose;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) {
        return dimensions.height * 0.85F;
    }

    /** Forge: the eye height for a pose and size, used by EntityEvent.Size.setNewSize(size, true). */
    public final float getEyeHeightAccess(Pose pose, EntityDimensions dimensions) {
        return getEyeHeight(pose, dimensions);
    }

    /** refreshDimensions(): posts EntityEvent.Size with this pose's base size; the event's new size and eye height are kept. */
    public void m_6210_() {
        Pose currentPose = getPose();
        EntityDimensions size = getDimensions(currentPose);
        EntityEvent.Size event = new EntityEvent.Size(this, currentPose, size, getEyeHeight(currentPose, size));
        MinecraftForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.eyeHeight = event.getNewEyeHeight();
    }

    // ---- flags

    /** isAlive() */
    public boolean m_6084_() {
        return !isRemoved();
    }

    /** isShiftKeyDown(): sneaking. */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** isSprinting() */
    public boolean m_20142_() {
        return sprinting;
    }

    /** setSprinting(sprinting) */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isPassenger() */
    public boolean m_20159_() {
        return vehicle != null;
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public void stopRiding() {
        // Only the link is cleared. Vanilla also removes this entity from the vehicle's passenger
        // list and posts Forge's mount event for the dismount.
        this.vehicle = null;
    }

    /** isInWater() */
    public boolean m_20069_() {
        return wasTouchingWater;
    }

    /** isSpectator() */
    public boolean m_5833_() {
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.isBypassInvulnerability() && !source.isCreativePlayer();
    }

    public boolean isAttackable() {
        return true;
    }

    // ---- name

    /** getName() */
    public Component m_7755_() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() {
        return Component.m_237115_(type.getDescriptionId());
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    // ---- damage

    /** hurt(source, amount): a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** A player's box touched this entity (Player.aiStep); nothing by default. */
    public void playerTouch(Player player) {
    }

    // ---- ticking

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        // Only these counters run. Vanilla baseTick also handles fire, lava, water and portals, so
        // wasTouchingWater changes only when something outside sets it.
        walkDistO = walkDist;
        if (invulnerableTime > 0) {
            --invulnerableTime;
        }
        ++f_19797_;
    }

    // ---- removal

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            level.onEntityRemoved(this);
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    // ---- drops

    @Nullable
    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> value) {
        Collection<ItemEntity> previous = captureDrops;
        captureDrops = value;
        return previous;
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        if (captureDrops != null) {
            captureDrops.add(item);
        } else {
            level.addFreshEntity(item);
        }
        return item;
    }

    // ---- distance

    public double distanceToSqr(Entity other) {
        return m_20182_().m_82557_(other.m_20182_());
    }

    // ---- persistence

    /** Forge: per-entity NBT that is saved with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** Host-only save: ForgeData, ForgeCaps and the subclass data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Unlike vanilla, position, motion, rotation, UUID and the other base fields are never
        // written here, and load never reads them back.
        if (persistentData != null) {
            tag.put("ForgeData", persistentData.copy());
        }
        CompoundTag caps = serializeCaps();
        if (caps != null) {
            tag.put("ForgeCaps", caps);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Host-only load of what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData").copy();
        }
        if (tag.m_128441_("ForgeCaps")) {
            deserializeCaps(tag.m_128469_("ForgeCaps"));
        }
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Entity entity && entity.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]",
                getClass().getSimpleName(), m_7755_().getString(), id, x, y, z);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
