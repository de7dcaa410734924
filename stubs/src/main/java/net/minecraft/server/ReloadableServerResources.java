// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// The server's data-pack resources; only a type here (a parameter of Forge's AddReloadListenerEvent).

package net.minecraft.server;

public class ReloadableServerResources {
}
