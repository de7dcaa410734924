// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final double amount;
    private final Operation operation;
    private final String name;
    private final UUID id;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId() */
    public UUID m_22209_() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** getOperation() */
    public Operation m_22217_() {
        return operation;
    }

    /** getAmount() */
    public double m_22218_() {
        return amount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other != null && getClass() == other.getClass() && id.equals(((AttributeModifier) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }

    public enum Operation {
        ADDITION(0),
        MULTIPLY_BASE(1),
        MULTIPLY_TOTAL(2);

        private final int value;

        Operation(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }

        public static Operation fromValue(int value) {
            for (Operation operation : values()) {
                if (operation.value == value) {
                    return operation;
                }
            }
            throw new IllegalArgumentException("No operation with value " + value);
        }
    }
}
