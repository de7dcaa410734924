// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    /** A weaker but longer instance waiting under this one (vanilla). */
    @Nullable
    private MobEffectInstance hiddenEffect;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier, ambient, visible, showIcon, null);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon,
                             @Nullable MobEffectInstance hiddenEffect) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
        this.hiddenEffect = hiddenEffect;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        setDetailsFrom(other);
    }

    private void setDetailsFrom(MobEffectInstance other) {
        this.duration = other.duration;
        this.amplifier = other.amplifier;
        this.ambient = other.ambient;
        this.visible = other.visible;
        this.showIcon = other.showIcon;
    }

    /** Vanilla merge: a higher amplifier replaces; a longer one of the same amplifier extends; a longer weaker one waits hidden. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            if (other.isShorterDurationThan(this)) {
                MobEffectInstance previousHidden = hiddenEffect;
                hiddenEffect = new MobEffectInstance(this);
                hiddenEffect.hiddenEffect = previousHidden;
            }
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (isShorterDurationThan(other)) {
            if (other.amplifier == amplifier) {
                duration = other.duration;
                changed = true;
            } else if (hiddenEffect == null) {
                hiddenEffect = new MobEffectInstance(other);
            } else {
                hiddenEffect.update(other);
            }
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    public boolean isInfiniteDuration() {
        return duration == -1;
    }

    public boolean hasRemainingDuration() {
        return isInfiniteDuration() || duration > 0;
    }

    /** One tick: counts down (a hidden effect too) and surfaces the hidden effect when this one runs out; false once expired. */
    public boolean tick(LivingEntity entity, Runnable onHiddenEffectSurfaced) {
        // The entity goes unused. Vanilla runs the effect's per-tick action here
        // (isDurationEffectTick, then applyEffectTick) before counting down, while this stub only
        // counts down.
        if (hasRemainingDuration()) {
            tickDownDuration();
            if (duration == 0 && hiddenEffect != null) {
                setDetailsFrom(hiddenEffect);
                hiddenEffect = hiddenEffect.hiddenEffect;
                onHiddenEffectSurfaced.run();
            }
        }
        return hasRemainingDuration();
    }

    private void tickDownDuration() {
        if (hiddenEffect != null) {
            hiddenEffect.tickDownDuration();
        }
        if (!isInfiniteDuration()) {
            duration--;
        }
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    @Override
    public String toString() {
        // An infinite duration prints as -1, where vanilla prints "infinite", and vanilla's ",
        // Particles: false" and ", Show Icon: false" suffixes are never added.
        return effect + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration;
    }
}
