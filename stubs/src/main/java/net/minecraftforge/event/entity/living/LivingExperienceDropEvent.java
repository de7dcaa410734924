// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

import org.jetbrains.annotations.Nullable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private final int originalExperiencePoints;
    private int droppedExperiencePoints;

    /**
     * The attacking player is dropped; Forge returns it from getAttackingPlayer().
     */
    public LivingExperienceDropEvent(LivingEntity entity, @Nullable Player attackingPlayer, int originalExperience) {
        super(entity);
        this.originalExperiencePoints = originalExperience;
        this.droppedExperiencePoints = originalExperience;
    }

    public int getDroppedExperience() {
        return droppedExperiencePoints;
    }

    public void setDroppedExperience(int droppedExperience) {
        this.droppedExperiencePoints = droppedExperience;
    }

    public int getOriginalExperience() {
        return originalExperiencePoints;
    }
}
