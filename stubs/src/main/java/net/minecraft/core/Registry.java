// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.core;

/** Only a type argument of ResourceKey here; the live registries are Forge's IForgeRegistry. */
public interface Registry<T> {
}
