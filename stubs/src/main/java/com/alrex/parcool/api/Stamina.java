// Stand-in of the ParCool API for the iron_and_blood mod's bridge, not the real mod.

package com.alrex.parcool.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

/** A player's ParCool stamina, made full on first use. */
public class Stamina {
    private static final Map<Player, Stamina> STAMINA = Collections.synchronizedMap(new WeakHashMap<>());

    private int maxValue = 2000;
    private int value = maxValue;

    public static Stamina get(Player player) {
        return STAMINA.computeIfAbsent(player, key -> new Stamina());
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(value, maxValue));
    }
}
