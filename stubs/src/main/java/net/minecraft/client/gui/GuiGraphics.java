// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Records what is drawn, in order, so tests can read it back. */
public class GuiGraphics {
    private final List<Blit> blits = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    @Nullable
    private RuntimeException blitFailure;

    /** blit: a region of a texture, drawn at (x, y) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        if (blitFailure != null) {
            throw blitFailure;
        }
        blits.add(new Blit(texture, x, y, u, v, width, height, textureWidth, textureHeight));
    }

    /** fill: a rectangle of one ARGB colour */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        // Unlike vanilla, which swaps corners given in the wrong order before drawing, the corners
        // are recorded exactly as passed.
        fills.add(new Fill(minX, minY, maxX, maxY, color));
    }

    public List<Blit> blits() {
        return blits;
    }

    public List<Fill> fills() {
        return fills;
    }

    /** Makes every later blit throw this error (null: blits work again), like a broken texture. */
    public void failBlitsWith(@Nullable RuntimeException error) {
        this.blitFailure = error;
    }

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                       int textureWidth, int textureHeight) {
    }

    public record Fill(int minX, int minY, int maxX, int maxY, int color) {
    }
}
