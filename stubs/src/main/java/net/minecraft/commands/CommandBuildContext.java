// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// A parameter type of Forge's RegisterCommandsEvent; the mod's commands do not use it.

package net.minecraft.commands;

public interface CommandBuildContext {
}
