// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The render transform stack. The stand-in keeps only the scale part of each pose: scaling
 * multiplies the current pose's scale, pushPose/popPose save and restore it.
 */
public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[]{1.0F, 1.0F, 1.0F});
    }

    /** scale the current pose */
    public void m_85841_(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
    }

    public float scaleY() {
        return poses.peek()[1];
    }
}
