// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Lacks vanilla's random-pick get(RandomSource).
 */
public interface SpriteSet {
    /** get: the sprite for this point of the lifetime (ParticleEngine.MutableSpriteSet gives the formula) */
    TextureAtlasSprite m_5819_(int age, int lifetime);
}
