// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity;

/**
 * Only type, index and name exist here. Vanilla's byName lookup and filter flag are absent.
 */
public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, "offhand"),
    FEET(Type.ARMOR, 0, "feet"),
    LEGS(Type.ARMOR, 1, "legs"),
    CHEST(Type.ARMOR, 2, "chest"),
    HEAD(Type.ARMOR, 3, "head");

    private final Type type;
    private final int index;
    private final String name;

    EquipmentSlot(Type type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    /** getName(): "mainhand", "offhand", "feet", "legs", "chest", "head". */
    public String m_20751_() {
        return name;
    }

    /** isArmor() */
    public boolean m_254934_() {
        return type == Type.ARMOR;
    }

    public enum Type {
        HAND,
        ARMOR
    }
}
