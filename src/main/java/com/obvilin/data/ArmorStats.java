/*
 * Holds resolved armor defense, an optional weight and the response kind.
 */
package com.obvilin.data;

import com.obvilin.combat.ArmorResponse;

import java.util.OptionalDouble;

public record ArmorStats(
        double defense,
        OptionalDouble weight,
        ArmorResponse response) {
}
