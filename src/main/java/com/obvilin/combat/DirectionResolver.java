/*
 * Classifies where an attacker stands relative to a target's forward vector as FRONT, SIDE or
 * BACK; a missing attacker or coincident positions count as FRONT.
 */
package com.obvilin.combat;

import com.obvilin.api.DirectionType;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class DirectionResolver {
    /**
     * Dot thresholds of ±0.5 give 60° cones: within 60° of forward is FRONT, within 60° of
     * straight behind is BACK.
     */
    private static final double FRONT_DOT = 0.5;
    private static final double BACK_DOT = -0.5;

    private DirectionResolver() {
    }

    public static DirectionType resolve(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == null) {
            return DirectionType.FRONT;
        }
        Vec3 toAttacker = attacker.m_20182_().m_82546_(target.m_20182_());
        if (toAttacker.m_82556_() < 1.0e-6) {
            return DirectionType.FRONT;
        }
        Vec3 forward = target.m_20154_().m_82541_();
        double dot = forward.m_82526_(toAttacker.m_82541_());
        if (dot >= FRONT_DOT) {
            return DirectionType.FRONT;
        }
        if (dot <= BACK_DOT) {
            return DirectionType.BACK;
        }
        return DirectionType.SIDE;
    }
}
