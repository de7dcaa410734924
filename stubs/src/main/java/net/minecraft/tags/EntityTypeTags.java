// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    /** SKELETONS */
    public static final TagKey<EntityType<?>> f_13120_ = bind("skeletons");

    private EntityTypeTags() {
    }

    private static TagKey<EntityType<?>> bind(String name) {
        return TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(name));
    }
}
