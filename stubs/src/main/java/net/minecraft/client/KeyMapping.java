// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding. Each press queues one click; consumeClick takes them one at a time. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.defaultKey = type.getOrCreate(keyCode);
        this.category = category;
    }

    /** consumeClick: true (using up one queued press) while presses are queued. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Queues one press of this key, as the keyboard handler does for a key-down. */
    public void click() {
        clickCount++;
    }

    /** Whether the key is held. */
    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }
}
