/*
 * Seven constants naming critical-hit kinds, NONE among them; no other members.
 */
package com.obvilin.api;

public enum CriticalType {
    NONE,
    FALLING,
    SPRINTING,
    BACK_ATTACK,
    BROKEN_TARGET,
    EXPOSED_TARGET,
    COUNTER_WINDOW
}
