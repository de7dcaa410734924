// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.boss.enderdragon.phases;

/** The dragon's phases, with vanilla ids and names; toString is vanilla's "Name (#id)". */
public final class EnderDragonPhase {
    /**
     * Only these two of vanilla's phases exist in this stub.
     */
    public static final EnderDragonPhase SITTING_SCANNING = new EnderDragonPhase(6, "SittingScanning");
    public static final EnderDragonPhase HOVERING = new EnderDragonPhase(10, "Hover");

    private final int id;
    private final String name;

    private EnderDragonPhase(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " (#" + id + ")";
    }
}
