// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A sprite on a texture atlas; here only its name. */
public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Vanilla has no getName here; it uses contents().name().
     */
    public ResourceLocation getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{name='" + name + "'}";
    }
}
