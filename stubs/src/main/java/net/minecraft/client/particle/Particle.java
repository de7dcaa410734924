// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * A client particle with vanilla's state and tick. The stand-in level has no blocks, so nothing
 * collides: a move always goes the full distance.
 */
public abstract class Particle {
    protected double yo;
    protected double x;
    protected double y;
    protected double z;
    /** xd */
    protected double f_107215_;
    /** yd */
    protected double f_107216_;
    /** zd */
    protected double f_107217_;
    protected boolean onGround;
    /** hasPhysics */
    protected boolean f_107219_ = true;
    protected boolean removed;
    /** random */
    protected final RandomSource f_107223_ = RandomSource.create();
    /** age */
    protected int f_107224_;
    /** lifetime */
    protected int f_107225_;
    /** gravity */
    protected float f_107226_;
    protected float alpha = 1.0F;
    /** roll */
    protected float f_107231_;
    /** oRoll */
    protected float f_107204_;
    /** friction */
    protected float f_172258_ = 0.98F;
    protected boolean speedUpWhenYMotionIsBlocked = false;

    /**
     * The level argument is ignored, unlike vanilla, which keeps it in a field for collision and
     * light.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {
        setPos(x, y, z);
        this.yo = y;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** Vanilla: the speed args plus random jitter, rescaled to a random length, with a small lift. */
    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed + (Math.random() * 2.0D - 1.0D) * (double) 0.4F;
        this.f_107216_ = ySpeed + (Math.random() * 2.0D - 1.0D) * (double) 0.4F;
        this.f_107217_ = zSpeed + (Math.random() * 2.0D - 1.0D) * (double) 0.4F;
        double speed = (Math.random() + Math.random() + 1.0D) * (double) 0.15F;
        double length = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        this.f_107215_ = f_107215_ / length * speed * (double) 0.4F;
        this.f_107216_ = f_107216_ / length * speed * (double) 0.4F + (double) 0.1F;
        this.f_107217_ = f_107217_ / length * speed * (double) 0.4F;
    }

    /** tick: ages the particle (removed at its lifetime), applies gravity, moves, applies friction. */
    public void m_5989_() {
        this.yo = y;
        if (f_107224_++ >= f_107225_) {
            remove();
            return;
        }
        this.f_107216_ -= 0.04D * (double) f_107226_;
        move(f_107215_, f_107216_, f_107217_);
        if (speedUpWhenYMotionIsBlocked && y == yo) {
            this.f_107215_ *= 1.1D;
            this.f_107217_ *= 1.1D;
        }
        this.f_107215_ *= (double) f_172258_;
        this.f_107216_ *= (double) f_172258_;
        this.f_107217_ *= (double) f_172258_;
        if (onGround) {
            this.f_107215_ *= (double) 0.7F;
            this.f_107217_ *= (double) 0.7F;
        }
    }

    public void move(double dx, double dy, double dz) {
        // hasPhysics is ignored and onGround is never set here, so the 0.7 ground slowdown in
        // m_5989_ never applies; vanilla sets onGround when a downward move is blocked.
        setPos(x + dx, y + dy, z + dz);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getLightColor: the packed light at the particle; 0 here, as vanilla answers for an unloaded spot. */
    protected int m_6355_(float partialTick) {
        return 0;
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** setAlpha */
    protected void m_107271_(float alpha) {
        this.alpha = alpha;
    }

    public int getLifetime() {
        return f_107225_;
    }

    public void remove() {
        this.removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", Pos (" + x + "," + y + "," + z + "), Age " + f_107224_;
    }
}
