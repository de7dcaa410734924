// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.common;

public class ToolActions {
    /**
     * Blocking with a shield.
     */
    public static final ToolAction SHIELD_BLOCK = ToolAction.get("shield_block");

    /**
     * A sword's sweep attack.
     */
    public static final ToolAction SWORD_SWEEP = ToolAction.get("sword_sweep");

    private ToolActions() {
    }
}
