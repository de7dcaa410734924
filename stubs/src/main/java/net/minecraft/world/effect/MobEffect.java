// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    /**
     * Category and color are dropped here, unlike vanilla, which stores them for getCategory and
     * getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** Adds an attribute modifier the effect applies while active; the amount is per level (amplifier + 1). */
    public MobEffect addAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect modifier", amount, operation));
        return this;
    }

    public void addAttributeModifiers(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.getInstance(entry.getKey());
            if (instance != null) {
                AttributeModifier modifier = entry.getValue();
                instance.removeModifier(modifier);
                instance.m_22125_(new AttributeModifier(modifier.m_22209_(), getDescriptionId() + " " + amplifier,
                        getAttributeModifierValue(amplifier, modifier), modifier.m_22217_()));
            }
        }
    }

    public void removeAttributeModifiers(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.getInstance(entry.getKey());
            if (instance != null) {
                instance.removeModifier(entry.getValue());
            }
        }
    }

    public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
        // Unlike vanilla, the id is not cached, '/' in the path is not turned into '.', and an
        // unregistered effect gives "effect.unregistered" where vanilla gives
        // "effect.unregistered_sadface".
        return key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }
}
