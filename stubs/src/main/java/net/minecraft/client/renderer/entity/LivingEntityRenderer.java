// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// A parameter type of Forge's RenderLivingEvent; nothing is drawn in the stand-in.

package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    protected M model;

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }
}
