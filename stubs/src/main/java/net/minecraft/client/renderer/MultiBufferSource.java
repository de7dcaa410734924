// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Needed as a parameter type of LivingEntityRenderer.render; nothing is drawn in the stand-in.

package net.minecraft.client.renderer;

/**
 * Lacks vanilla's getBuffer(RenderType).
 */
public interface MultiBufferSource {
}
