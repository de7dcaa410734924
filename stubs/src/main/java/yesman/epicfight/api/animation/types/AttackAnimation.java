// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.asset.AssetAccessor;

public class AttackAnimation implements AssetAccessor {
}
