// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of a level: the entities the server told it about, and the game time. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        addEntityToLevel(entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = m_6815_(id);
        if (entity != null) {
            entity.remove(reason);
        }
    }
}
