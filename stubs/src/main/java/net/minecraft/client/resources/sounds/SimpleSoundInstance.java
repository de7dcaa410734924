// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** A plain sound instance (vanilla's has volume, pitch, looping and attenuation too). */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final double x;
    private final double y;
    private final double z;
    private final boolean relative;

    /**
     * Vanilla has no constructor of this shape; its constructors also take source, volume, pitch
     * and random.
     */
    public SimpleSoundInstance(ResourceLocation location, double x, double y, double z, boolean relative) {
        this.location = location;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public boolean m_7796_() {
        return relative;
    }

    @Override
    public double m_7772_() {
        return x;
    }

    @Override
    public double m_7780_() {
        return y;
    }

    @Override
    public double m_7778_() {
        return z;
    }

    @Override
    public String toString() {
        return "SoundInstance[" + location + "]";
    }
}
