// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// A parameter type of Forge's AddReloadListenerEvent; the live registries are Forge's.

package net.minecraft.core;

public interface RegistryAccess {
}
