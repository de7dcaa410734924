// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.level.block;

import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    /** GRINDSTONE */
    public static final Block f_50623_ = register("grindstone", new Block());

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        ForgeRegistries.BLOCKS.register(path, block);
        return block;
    }
}
