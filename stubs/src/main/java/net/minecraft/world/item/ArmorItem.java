// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** A piece of armor for one slot: ARMOR and ARMOR_TOUGHNESS modifiers (and KNOCKBACK_RESISTANCE when above 0) for that slot only. */
public class ArmorItem extends Item implements Equipable {
    private static final Map<EquipmentSlot, UUID> ARMOR_MODIFIER_UUID_PER_SLOT = new EnumMap<>(Map.of(
            EquipmentSlot.FEET, UUID.fromString("845DB27E-C62D-485A-A8B4-48B5B75A2D4E"),
            EquipmentSlot.LEGS, UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            EquipmentSlot.CHEST, UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            EquipmentSlot.HEAD, UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")));

    private final EquipmentSlot slot;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * Takes defense, toughness and knockback resistance directly, where vanilla takes an
     * ArmorMaterial and a Type.
     */
    public ArmorItem(EquipmentSlot slot, int defense, float toughness, float knockbackResistance, Properties properties) {
        super(properties);
        this.slot = slot;
        UUID id = ARMOR_MODIFIER_UUID_PER_SLOT.get(slot);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (knockbackResistance > 0.0F) {
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", knockbackResistance, AttributeModifier.Operation.ADDITION));
        }
        this.defaultModifiers = builder.build();
    }

    /** getEquipmentSlot() */
    @Override
    public EquipmentSlot m_40402_() {
        return slot;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == this.slot ? defaultModifiers : super.getDefaultAttributeModifiers(slot);
    }
}
