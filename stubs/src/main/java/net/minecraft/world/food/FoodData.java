// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.food;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;

/** A player's food: level 20, saturation 5, exhaustion, with vanilla's tick (regeneration and starvation). */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    public void eat(FoodProperties food) {
        eat(food.getNutrition(), food.getSaturationModifier());
    }

    /**
     * Exhaustion above 4 uses up saturation, then food. Healing: with saturation and a full bar, 1
     * heal per 10 ticks of min(saturation, 6) / 6; with food of 18 or more, 1.0 every 80 ticks; at
     * food 0 the player starves every 80 ticks.
     */
    public void tick(Player player) {
        Difficulty difficulty = player.m_9236_().getDifficulty();
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else if (difficulty != Difficulty.PEACEFUL) {
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
        // Neither healing branch checks the naturalRegeneration game rule, which vanilla requires
        // for both.
        if (saturationLevel > 0.0F && player.isHurt() && foodLevel >= 20) {
            ++tickTimer;
            if (tickTimer >= 10) {
                float amount = Math.min(saturationLevel, 6.0F);
                player.heal(amount / 6.0F);
                addExhaustion(amount);
                tickTimer = 0;
            }
        } else if (foodLevel >= 18 && player.isHurt()) {
            ++tickTimer;
            if (tickTimer >= 80) {
                player.heal(1.0F);
                addExhaustion(6.0F);
                tickTimer = 0;
            }
        } else if (foodLevel <= 0) {
            ++tickTimer;
            if (tickTimer >= 80) {
                if (player.m_21223_() > 10.0F || difficulty == Difficulty.HARD || player.m_21223_() > 1.0F && difficulty == Difficulty.NORMAL) {
                    player.m_6469_(player.m_269291_().starve(), 1.0F);
                }
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void addExhaustion(float amount) {
        exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F);
    }

    /** getFoodLevel() */
    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel(level) */
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /** getSaturationLevel() */
    public float m_38722_() {
        return saturationLevel;
    }

    /** setSaturation(saturation) */
    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    /** getExhaustionLevel() */
    public float m_150380_() {
        return exhaustionLevel;
    }

    /** setExhaustion(exhaustion) */
    public void m_150378_(float exhaustionLevel) {
        this.exhaustionLevel = exhaustionLevel;
    }
}
