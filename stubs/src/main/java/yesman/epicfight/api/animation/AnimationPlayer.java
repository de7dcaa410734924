// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.api.animation;

import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationPlayer {
    private final AssetAccessor animation;
    /**
     * Never advances in this stub, unlike Epic Fight's animation player, which ticks its elapsed
     * time.
     */
    private float elapsedTime;

    public AnimationPlayer(AssetAccessor animation) {
        this.animation = animation;
    }

    public AssetAccessor getAnimation() {
        return animation;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }
}
