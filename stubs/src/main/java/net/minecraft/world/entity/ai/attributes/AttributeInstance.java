// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

/**
 * Marking this dirty only clears the local cached value; unlike the game's class, which reports
 * changes through a callback, nothing here is flagged for syncing.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> modifiersByOperation = new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> modifierById = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanentModifiers = new LinkedHashSet<>();
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /** getBaseValue() */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue(value) */
    public void m_22100_(double value) {
        if (value != baseValue) {
            baseValue = value;
            dirty = true;
        }
    }

    public Set<AttributeModifier> getModifiers(AttributeModifier.Operation operation) {
        return modifiersByOperation.computeIfAbsent(operation, key -> new LinkedHashSet<>());
    }

    /** getModifiers(): every modifier, transient and permanent. */
    public Set<AttributeModifier> m_22122_() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(modifierById.values()));
    }

    /** getModifier(id) */
    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifierById.get(id);
    }

    private void addModifier(AttributeModifier modifier) {
        if (modifierById.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        getModifiers(modifier.m_22217_()).add(modifier);
        dirty = true;
    }

    /** addTransientModifier(modifier) */
    public void m_22118_(AttributeModifier modifier) {
        addModifier(modifier);
    }

    /** addPermanentModifier(modifier): saved with the entity. */
    public void m_22125_(AttributeModifier modifier) {
        addModifier(modifier);
        permanentModifiers.add(modifier);
    }

    public void removeModifier(AttributeModifier modifier) {
        getModifiers(modifier.m_22217_()).remove(modifier);
        modifierById.remove(modifier.m_22209_());
        permanentModifiers.remove(modifier);
        dirty = true;
    }

    /** removeModifier(id): nothing happens when no modifier has that id. */
    public void m_22120_(UUID id) {
        AttributeModifier modifier = m_22111_(id);
        if (modifier != null) {
            removeModifier(modifier);
        }
    }

    /** getValue(): base, plus ADDITION, times (1 + sum of MULTIPLY_BASE), times each (1 + MULTIPLY_TOTAL), sanitized. */
    public double m_22135_() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    private double calculateValue() {
        double base = m_22115_();
        for (AttributeModifier modifier : getModifiers(AttributeModifier.Operation.ADDITION)) {
            base += modifier.m_22218_();
        }
        double value = base;
        for (AttributeModifier modifier : getModifiers(AttributeModifier.Operation.MULTIPLY_BASE)) {
            value += base * modifier.m_22218_();
        }
        for (AttributeModifier modifier : getModifiers(AttributeModifier.Operation.MULTIPLY_TOTAL)) {
            value *= 1.0D + modifier.m_22218_();
        }
        return attribute.sanitizeValue(value);
    }

    /** Host-only save: base value and permanent modifiers (keyed by modifier id). */
    public CompoundTag save() {
        // The game saves Modifiers as a list of entries that each hold the id as a UUID tag, along
        // with the attribute's name; this compound keyed by id strings is not that format.
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("Base", baseValue);
        CompoundTag modifiers = new CompoundTag();
        for (AttributeModifier modifier : permanentModifiers) {
            CompoundTag entry = new CompoundTag();
            entry.putString("Name", modifier.getName());
            entry.m_128347_("Amount", modifier.m_22218_());
            entry.m_128405_("Operation", modifier.m_22217_().toValue());
            modifiers.put(modifier.m_22209_().toString(), entry);
        }
        tag.put("Modifiers", modifiers);
        return tag;
    }

    /** Host-only load: replaces the base value and the permanent modifiers. */
    public void load(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        for (AttributeModifier modifier : new LinkedHashSet<>(permanentModifiers)) {
            removeModifier(modifier);
        }
        CompoundTag modifiers = tag.m_128469_("Modifiers");
        for (String key : modifiers.getAllKeys()) {
            CompoundTag entry = modifiers.m_128469_(key);
            UUID id = UUID.fromString(key);
            m_22120_(id);
            m_22125_(new AttributeModifier(id, entry.getString("Name"), entry.m_128459_("Amount"),
                    AttributeModifier.Operation.fromValue(entry.m_128451_("Operation"))));
        }
        dirty = true;
    }
}
