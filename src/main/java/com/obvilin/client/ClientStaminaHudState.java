/*
 * Holds the latest stamina snapshot for the HUD in static fields, written by update and read by
 * the overlay on each frame.
 */
package com.obvilin.client;

public final class ClientStaminaHudState {
    private static double stamina;
    private static double maxStamina = 1.0;
    private static double baseMaxStamina = 1.0;
    private static boolean broken;
    private static int recoveryDelayTicks;
    private static long lastUpdateMillis;

    private ClientStaminaHudState() {
    }

    /**
     * Clamps before storing: max at least 1, base max at least max, stamina within 0..max, delay
     * not negative. Example: (150, 100, 80, false, -5) stores stamina 100, max 100, base 100,
     * delay 0.
     */
    public static void update(double stamina, double maxStamina, double baseMaxStamina, boolean broken, int recoveryDelayTicks) {
        ClientStaminaHudState.maxStamina = Math.max(1.0, maxStamina);
        ClientStaminaHudState.baseMaxStamina = Math.max(ClientStaminaHudState.maxStamina, baseMaxStamina);
        ClientStaminaHudState.stamina = Math.max(0.0, Math.min(ClientStaminaHudState.maxStamina, stamina));
        ClientStaminaHudState.broken = broken;
        ClientStaminaHudState.recoveryDelayTicks = Math.max(0, recoveryDelayTicks);
        lastUpdateMillis = System.currentTimeMillis();
    }

    public static double stamina() {
        return stamina;
    }

    public static double maxStamina() {
        return maxStamina;
    }

    public static boolean broken() {
        return broken;
    }

    public static int recoveryDelayTicks() {
        return recoveryDelayTicks;
    }

    public static boolean hasRecentSync() {
        // False until the first update, because lastUpdateMillis starts at 0, and false again once
        // 3 seconds pass without one.
        return System.currentTimeMillis() - lastUpdateMillis < 3000L;
    }
}
