// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.api.animation;

import com.mojang.datafixers.util.Pair;

import yesman.epicfight.api.asset.AssetAccessor;

/** Plays one animation at a time. */
public class ServerAnimator {
    private AnimationPlayer player;

    public void playAnimation(AssetAccessor animation) {
        player = new AnimationPlayer(animation);
    }

    public void stopPlaying(AssetAccessor animation) {
        if (player != null && player.getAnimation() == animation) {
            player = null;
        }
    }

    /** The playing animation if it is of the given type, with its player; null otherwise. */
    public <T> Pair<AnimationPlayer, T> findFor(Class<T> type) {
        return player != null && type.isInstance(player.getAnimation())
                ? Pair.of(player, type.cast(player.getAnimation())) : null;
    }
}
