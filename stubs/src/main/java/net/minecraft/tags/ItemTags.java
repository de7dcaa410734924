// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** PLANKS */
    public static final TagKey<Item> f_13168_ = bind("planks");
    /** SWORDS */
    public static final TagKey<Item> f_271388_ = bind("swords");
    /** AXES */
    public static final TagKey<Item> f_271207_ = bind("axes");
    /** PICKAXES */
    public static final TagKey<Item> f_271360_ = bind("pickaxes");
    /** SHOVELS */
    public static final TagKey<Item> f_271138_ = bind("shovels");
    /** HOES */
    public static final TagKey<Item> f_271298_ = bind("hoes");

    private ItemTags() {
    }

    private static TagKey<Item> bind(String name) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(name));
    }

    /** Forge's helper: an item tag key for the id. */
    public static TagKey<Item> create(ResourceLocation name) {
        return TagKey.m_203882_(Registries.f_256913_, name);
    }
}
