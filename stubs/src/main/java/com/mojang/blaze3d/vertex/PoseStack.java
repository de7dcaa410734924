// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package com.mojang.blaze3d.vertex;

/**
 * The render transform stack. The stand-in keeps only the scale part of its one pose: scaling
 * multiplies it.
 */
public class PoseStack {
    private final float[] scale = {1.0F, 1.0F, 1.0F};

    /** scale the current pose */
    public void m_85841_(float x, float y, float z) {
        scale[0] *= x;
        scale[1] *= y;
        scale[2] *= z;
    }

    /**
     * Stub-only accessor; the real PoseStack keeps full matrices.
     */
    public float scaleY() {
        return scale[1];
    }
}
