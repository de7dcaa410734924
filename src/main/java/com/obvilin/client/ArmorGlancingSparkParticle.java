/*
 * Repeats the deflect spark's velocity, size and rotation setup, then fixes one sprite index per
 * stage in the constructor, so a particle keeps the same variants for its whole life.
 * setStageSprite maps the fraction f_107224_ / f_107225_ to a stage. The constructor calls it
 * once, after the indices are chosen, and each tick calls it again after the super tick.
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

/**
 * Glancing armor contacts pass through five sprite stages over the particle's
 * lifetime instead of merely fading. Each stage picks one of its variants from
 * the fifteen-sprite set; the last stage has the single sprite at index 14.
 */
public class ArmorGlancingSparkParticle extends TextureSheetParticle {
    private static final int STAGE_COUNT = 5;
    private static final int TOTAL_SPRITE_COUNT = 15;
    /**
     * Each offset must equal the sum of the earlier variant counts. The stages then cover indices
     * 0-2, 3-6, 7-11, 12-13 and 14, exactly fifteen in all. Changing a count means shifting every
     * later offset and TOTAL_SPRITE_COUNT.
     */
    private static final int[] STAGE_OFFSETS = {0, 3, 7, 12, 14};
    private static final int[] STAGE_VARIANT_COUNTS = {3, 4, 5, 2, 1};

    private final SpriteSet sprites;
    /**
     * Written only in the constructor loop and read by setStageSprite, indexed by stage.
     */
    private final int[] stageSpriteIndices = new int[STAGE_COUNT];

    protected ArmorGlancingSparkParticle(ClientLevel level, double x, double y, double z,
                                         double xSpeed, double ySpeed, double zSpeed,
                                         SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        float lifetimeRoll = this.f_107223_.m_188501_();
        // Same squared roll as the deflect spark: the value lands in 6..16, and a roll of 0.5
        // gives 8.
        this.f_107225_ = 6 + Math.min(10, (int)(lifetimeRoll * lifetimeRoll * 11.0F));
        double lifetimeSpeedScale = 20.0 / (double)this.f_107225_;
        this.f_107215_ *= lifetimeSpeedScale;
        this.f_107216_ *= lifetimeSpeedScale;
        this.f_107217_ *= lifetimeSpeedScale;

        float sizeRoll = this.f_107223_.m_188501_();
        this.f_107663_ = 0.10F + (float)Math.pow(sizeRoll, 1.35) * 0.06F;
        this.f_172258_ = 0.88F;
        this.f_107226_ = 0.01F;
        this.f_107219_ = false;
        this.f_107231_ = this.f_107223_.m_188501_() * (float)(Math.PI * 2.0);
        this.f_107204_ = this.f_107231_;

        // Must run before setStageSprite below; otherwise every stage would still read the array's
        // default index 0.
        for (int stage = 0; stage < STAGE_COUNT; stage++) {
            this.stageSpriteIndices[stage] =
                STAGE_OFFSETS[stage] + this.f_107223_.m_188503_(STAGE_VARIANT_COUNTS[stage]);
        }
        setStageSprite();
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        setStageSprite();

        float ageRatio = (float)this.f_107224_ / Math.max(1.0F, (float)this.f_107225_);
        if (ageRatio > 0.55F) {
            // Past 0.55 the factor falls linearly to 0 at ratio 1, for example 0.5 at ratio 0.775.
            m_107271_(Math.max(0.0F, 1.0F - (ageRatio - 0.55F) / 0.45F));
        }
    }

    private void setStageSprite() {
        // The max keeps the divisor positive.
        int frameCount = Math.max(1, this.f_107225_);
        // Integer division cuts the age into five bands. With f_107225_ = 8, an age of 3 gives 15
        // / 8 = 1, so stage 1. An age of 8 gives 40 / 8 = 5, which the min caps to stage 4.
        int stage = Math.min(STAGE_COUNT - 1, this.f_107224_ * STAGE_COUNT / frameCount);
        // The chosen index goes to m_5819_ with TOTAL_SPRITE_COUNT - 1, which is 14, the highest
        // index in the set.
        this.m_108337_(this.sprites.m_5819_(this.stageSpriteIndices[stage], TOTAL_SPRITE_COUNT - 1));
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
            return new ArmorGlancingSparkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
