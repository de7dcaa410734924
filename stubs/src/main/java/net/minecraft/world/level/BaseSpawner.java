// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.level;

/** A mob spawner's logic; only a type here (Forge's MobSpawnEvent.FinalizeSpawn carries one). */
public abstract class BaseSpawner {
}
