// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

/** The attribute instances of one living entity, created lazily from its type's supplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    @Nullable
    public AttributeInstance getInstance(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            instance = supplier.createInstance(attribute);
            if (instance != null) {
                attributes.put(attribute, instance);
            }
        }
        return instance;
    }

    public double getValue(Attribute attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.getDescriptionId());
        }
        return instance.m_22135_();
    }

    public void removeAttributeModifiers(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.asMap().forEach((attribute, list) -> {
            AttributeInstance instance = attributes.get(attribute);
            if (instance != null) {
                list.forEach(instance::removeModifier);
            }
        });
    }

    public void addTransientAttributeModifiers(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = getInstance(attribute);
            if (instance != null) {
                instance.removeModifier(modifier);
                instance.m_22118_(modifier);
            }
        });
    }

    /** Host-only save, keyed by the attribute's description id. */
    public CompoundTag save() {
        // Vanilla's save() returns a ListTag whose entries name each attribute by its registry id,
        // and its load() reads that list. This stub instead writes a CompoundTag keyed by
        // description id, so the two formats don't match.
        CompoundTag tag = new CompoundTag();
        for (AttributeInstance instance : attributes.values()) {
            tag.put(instance.getAttribute().getDescriptionId(), instance.save());
        }
        return tag;
    }

    /** Host-only load of what save() wrote; unknown attributes are skipped. */
    public void load(CompoundTag tag) {
        for (Attribute attribute : new ArrayList<>(knownAttributes())) {
            String key = attribute.getDescriptionId();
            if (tag.m_128441_(key)) {
                AttributeInstance instance = getInstance(attribute);
                if (instance != null) {
                    instance.load(tag.m_128469_(key));
                }
            }
        }
    }

    private Collection<Attribute> knownAttributes() {
        Map<Attribute, Boolean> all = new LinkedHashMap<>();
        attributes.keySet().forEach(attribute -> all.put(attribute, true));
        supplier.attributes().forEach(attribute -> all.put(attribute, true));
        return all.keySet();
    }
}
