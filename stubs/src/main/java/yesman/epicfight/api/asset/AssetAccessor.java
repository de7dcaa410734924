// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.api.asset;

/** What an animation is played and stopped by. */
public interface AssetAccessor {
}
