// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.api.utils;

public class AttackResult {
    public enum ResultType {
        SUCCESS,
        BLOCKED
    }
}
