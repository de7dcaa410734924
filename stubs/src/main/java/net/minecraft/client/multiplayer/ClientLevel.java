// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.multiplayer;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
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

    /** addParticle: made through the client particle engine's provider for the type. */
    public void addParticle(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Unlike vanilla, which goes through the level renderer and drops particles too far from
        // the camera or cut by the particle setting, every call here makes one.
        Minecraft.m_91087_().particleEngine.createParticle(type, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Particles the server sent, as vanilla: count 0 means (xDist, yDist, zDist) × speed is the velocity. */
    public void handleParticles(ParticleOptions type, double x, double y, double z, int count, double xDist,
                                double yDist, double zDist, double speed) {
        if (count == 0) {
            addParticle(type, x, y, z, speed * xDist, speed * yDist, speed * zDist);
            return;
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < count; i++) {
            addParticle(type, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist,
                    z + random.nextGaussian() * zDist, random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed);
        }
    }
}
