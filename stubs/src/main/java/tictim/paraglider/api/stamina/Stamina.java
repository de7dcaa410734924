// Stand-in of the Paraglider API for the iron_and_blood mod's bridge, not the real mod.

package tictim.paraglider.api.stamina;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

/** A player's Paraglider stamina (the wheel), made full on first use. */
public class Stamina {
    private static final Map<Player, Stamina> STAMINA = Collections.synchronizedMap(new WeakHashMap<>());

    private int maxStamina = 1000;
    private int stamina = maxStamina;

    public static Stamina get(Player player) {
        return STAMINA.computeIfAbsent(player, key -> new Stamina());
    }

    public int stamina() {
        return stamina;
    }

    public void setStamina(int value) {
        stamina = Math.max(0, Math.min(value, maxStamina));
    }

    public int maxStamina() {
        return maxStamina;
    }

    public void setMaxStamina(int maxStamina) {
        this.maxStamina = maxStamina;
    }
}
