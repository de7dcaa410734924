// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.nbt;

/** An NBT value. Only CompoundTag exists here; it keeps numbers and strings inside itself. */
public interface Tag {
    /**
     * Vanilla's Tag declares far more than copy.
     */
    Tag copy();
}
