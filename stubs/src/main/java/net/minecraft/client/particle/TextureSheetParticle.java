// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A quad particle showing one sprite of the particle atlas. */
public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** setSprite */
    protected void m_108337_(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** setSpriteFromAge: the set's sprite for the current age and lifetime, unless removed */
    public void m_108339_(SpriteSet sprites) {
        if (!this.removed) {
            m_108337_(sprites.m_5819_(this.f_107224_, this.f_107225_));
        }
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}
