// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** is(block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }
}
