package com.obvilin.api;

/**
 * ObviLinDamageEvent carries this as the block kind of a hit. NONE means the hit was not
 * blocked.
 */
public enum BlockType {
    NONE,
    SHIELD,
    GUARD
}
