// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** A damage source: its type id (vanilla message id), the causing and the direct entity, and the type's flags. */
public class DamageSource {
    private final String msgId;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    private final boolean bypassArmor;
    private final float foodExhaustion;

    public DamageSource(String msgId, @Nullable Entity directEntity, @Nullable Entity causingEntity,
                        boolean bypassArmor, float foodExhaustion) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.bypassArmor = bypassArmor;
        this.foodExhaustion = foodExhaustion;
    }

    /** getEntity(): the causing entity (attacker or shooter). */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity(): the projectile, or the attacker for melee. */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    @Nullable
    public Vec3 getSourcePosition() {
        // Vanilla returns a position stored in the source before it falls back to the direct
        // entity's. This stub stores none, so a source without an entity always gives null.
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    public boolean isBypassArmor() {
        return bypassArmor;
    }

    public boolean isBypassShield() {
        return bypassArmor;
    }

    public boolean isBypassInvulnerability() {
        return false;
    }

    public boolean isExplosion() {
        return false;
    }

    public float getFoodExhaustion() {
        return foodExhaustion;
    }

    public boolean isCreativePlayer() {
        return causingEntity instanceof Player player && player.m_150110_().f_35937_;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
