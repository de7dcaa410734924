// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultBlockState;

    public Block() {
        this.defaultBlockState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultBlockState;
    }
}
