// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculateDifficulty(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    private static float calculateDifficulty(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        if (base == Difficulty.PEACEFUL) {
            return 0.0F;
        }
        boolean hard = base == Difficulty.HARD;
        float f = 0.75F;
        float timeFactor = clamp((levelTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        f += timeFactor;
        float local = clamp(chunkInhabitedTime / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        local += clamp(moonBrightness * 0.25F, 0.0F, timeFactor);
        if (base == Difficulty.EASY) {
            local *= 0.5F;
        }
        f += local;
        return base.getId() * f;
    }

    private static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
