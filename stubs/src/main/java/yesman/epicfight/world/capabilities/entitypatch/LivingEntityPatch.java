// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.asset.AssetAccessor;

public class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    private final ServerAnimator animator = new ServerAnimator();

    public LivingEntityPatch(T original) {
        super(original);
    }

    public ServerAnimator getServerAnimator() {
        return animator;
    }

    public void stopPlaying(AssetAccessor animation) {
        animator.stopPlaying(animation);
    }
}
