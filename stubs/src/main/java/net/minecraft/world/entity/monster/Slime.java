// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Slime extends Mob implements Enemy {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        setSize(1, true);
    }

    /** Size 1..127: max health size^2, speed 0.2 + 0.1 x size, attack damage size, box 0.51 x size. */
    public void setSize(int size, boolean resetHealth) {
        int clamped = Math.max(1, Math.min(127, size));
        this.size = clamped;
        m_6210_();
        m_21051_(Attributes.f_22276_).m_22100_(clamped * clamped);
        m_21051_(Attributes.f_22279_).m_22100_(0.2F + 0.1F * clamped);
        m_21051_(Attributes.f_22281_).m_22100_(clamped);
        if (resetHealth) {
            m_21153_(m_21233_());
        }
        this.xpReward = clamped;
    }

    /** Vanilla: a slime bigger than size 1 hurts a touching player within 0.6 x size blocks with its attack damage. */
    @Override
    public void playerTouch(Player player) {
        // A real slime also needs line of sight to the player and plays an attack sound on a hit;
        // this stub checks neither.
        if (size > 1 && m_6084_() && distanceToSqr(player) < 0.36D * size * size) {
            player.m_6469_(m_269291_().mobAttack(this), (float) m_21133_(Attributes.f_22281_));
        }
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return super.getDimensions(pose).m_20388_(0.255F * size);
    }

    @Override
    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) {
        return 0.625F * dimensions.height;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("Size", size - 1);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setSize(tag.m_128451_("Size") + 1, false);
        super.readAdditionalSaveData(tag);
    }
}
