// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted during a player attack. Result DENY: no critical hit; ALLOW: a critical hit; DEFAULT:
 * vanilla decides. The damage modifier applies when the hit is critical.
 */
@Event.HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private final boolean vanillaCritical;
    private float damageModifier;

    /**
     * Unlike Forge, the first damage modifier is not kept apart for getOldDamageModifier().
     */
    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() {
        return target;
    }

    public void setDamageModifier(float modifier) {
        this.damageModifier = modifier;
    }

    public float getDamageModifier() {
        return damageModifier;
    }

    public boolean isVanillaCritical() {
        return vanillaCritical;
    }
}
