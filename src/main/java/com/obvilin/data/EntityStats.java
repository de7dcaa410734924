/*
 * An immutable override record in which null boxed fields mean unset and staminaMultiplier
 * defaults to 1.0.
 */
package com.obvilin.data;

public record EntityStats(
    Double defense,
    Double naturalDefense,
    Double maxHealth,
    Double maxStamina,
    double staminaMultiplier,
    Boolean sizeVariants
) {
    public static EntityStats empty() {
        return new EntityStats(null, null, null, null, 1.0, null);
    }
}
