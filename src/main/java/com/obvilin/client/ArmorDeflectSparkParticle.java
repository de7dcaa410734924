/*
 * Client particle. The constructor derives f_107225_ from a squared random roll, scales the three
 * velocity fields by 20 over that value, and sets size, rotation and fixed fields. Each tick
 * re-applies the sprite set and, once f_107224_ over f_107225_ passes 0.55, feeds a falling factor
 * to m_107271_. The nested Provider builds one instance per spawn from the sprite set it was
 * given.
 */
package com.obvilin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

public class ArmorDeflectSparkParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected ArmorDeflectSparkParticle(ClientLevel level, double x, double y, double z,
                                        double xSpeed, double ySpeed, double zSpeed,
                                        SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        float lifetimeRoll = this.f_107223_.m_188501_();
        // Squaring the roll skews results low, and the min cap keeps the value in 6..16. Example:
        // a roll of 0.5 gives 0.25 * 11 = 2.75, truncated to 2, so 8.
        this.f_107225_ = 6 + Math.min(10, (int)(lifetimeRoll * lifetimeRoll * 11.0F));
        // At 8 the three speed fields grow by 2.5 and at 16 by 1.25; f_107225_ is at least 6, so
        // this never divides by zero.
        double lifetimeSpeedScale = 20.0 / (double)this.f_107225_;
        this.f_107215_ *= lifetimeSpeedScale;
        this.f_107216_ *= lifetimeSpeedScale;
        this.f_107217_ *= lifetimeSpeedScale;

        float sizeRoll = this.f_107223_.m_188501_();
        // A size roll of 1 gives 0.10 + 0.06 = 0.16; a roll of 0 gives 0.10.
        this.f_107663_ = 0.10F + (float)Math.pow(sizeRoll, 1.35) * 0.06F;
        this.f_172258_ = 0.88F;
        this.f_107226_ = 0.01F;
        this.f_107219_ = false;
        this.f_107231_ = this.f_107223_.m_188501_() * (float)(Math.PI * 2.0);
        // f_107204_ copies the same angle, so the two fields start equal.
        this.f_107204_ = this.f_107231_;

        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        m_108339_(sprites);
        // The max(1, ...) guards the divide. For the factor, a ratio of 0.775 gives 1 - 0.225 /
        // 0.45 = 0.5, and a ratio of 1 gives 0, which Math.max keeps from going negative.
        float ageRatio = (float)this.f_107224_ / Math.max(1.0F, (float)this.f_107225_);
        if (ageRatio > 0.55F) {
            m_107271_(Math.max(0.0F, 1.0F - (ageRatio - 0.55F) / 0.45F));
        }
    }

    protected int m_6355_(float partialTick) {
        return 15728880;
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        @Nullable
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new ArmorDeflectSparkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
