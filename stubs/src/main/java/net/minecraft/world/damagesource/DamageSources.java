// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.WitherSkull;

import org.jetbrains.annotations.Nullable;

/** Factory of vanilla damage sources (vanilla type ids; generic, starve and magic bypass armor). */
public class DamageSources {
    /** playerAttack(player): causing = direct = the player. */
    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player, false, 0.1F);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob, false, 0.1F);
    }

    /** arrow(arrow, owner): direct = the arrow, causing = its owner. */
    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity owner) {
        return new DamageSource("arrow", arrow, owner, false, 0.1F);
    }

    public DamageSource trident(Entity trident, @Nullable Entity owner) {
        return new DamageSource("trident", trident, owner, false, 0.1F);
    }

    public DamageSource witherSkull(WitherSkull skull, Entity owner) {
        return new DamageSource("witherSkull", skull, owner, false, 0.1F);
    }

    /** generic(): no entity. */
    public DamageSource m_269425_() {
        // A new source is built on every call, whereas vanilla's DamageSources returns one cached
        // instance for generic, starve and magic, so == comparisons between such sources differ
        // from the game.
        return new DamageSource("generic", null, null, true, 0.0F);
    }

    public DamageSource starve() {
        return new DamageSource("starve", null, null, true, 0.0F);
    }

    public DamageSource magic() {
        return new DamageSource("magic", null, null, true, 0.0F);
    }
}
