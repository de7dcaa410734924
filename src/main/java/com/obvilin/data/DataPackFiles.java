/*
 * Runs one data-pack loader on one parsed JSON object and turns some of its failures into a logged
 * warning. A JsonParseException, IllegalStateException or UnsupportedOperationException skips only
 * that file. Any other exception still propagates to the caller. The kind label is used only in
 * the warning text.
 */
package com.obvilin.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.obvilin.ObviLinMod;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;

/**
 * Loads the data-pack files of every loader alike: a malformed file is skipped alone with a
 * warning, so the other files still load.
 */
final class DataPackFiles {
    private DataPackFiles() {
    }

    static void loadOrSkip(String kind, ResourceLocation source, JsonObject object,
                           BiConsumer<ResourceLocation, JsonObject> loader) {
        try {
            loader.accept(source, object);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException exception) {
            ObviLinMod.LOGGER.warn("Skipping invalid {} {}: {}", kind, source, exception.getMessage());
        }
    }
}
