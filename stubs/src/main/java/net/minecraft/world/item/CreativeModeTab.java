// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public class CreativeModeTab {
    @Nullable
    private final Component displayName;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceLocation> tabsBefore;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.tabsBefore = List.copyOf(builder.tabsBefore);
    }

    /** Forge's no-argument builder. */
    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public Component getDisplayName() {
        return displayName;
    }

    public List<ResourceLocation> getTabsBefore() {
        return tabsBefore;
    }

    /** The items the tab lists, in order (runs its display-items generator). */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Runs the generator again on every call with permissions off; vanilla fills the list once
        // in buildContents and then returns that list.
        displayItemsGenerator.accept(new ItemDisplayParameters(false), items::add);
        return items;
    }

    public static class Builder {
        @Nullable
        private Component displayName;
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };
        private final List<ResourceLocation> tabsBefore = new ArrayList<>();

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            for (ResourceKey<CreativeModeTab> tab : tabs) {
                tabsBefore.add(tab.location());
            }
            return this;
        }

        /** title(component) */
        public Builder m_257941_(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        /** icon(supplier) */
        public Builder m_257737_(Supplier<ItemStack> iconGenerator) {
            // Only the builder stores the icon; the built tab keeps none, unlike vanilla's
            // getIconItem.
            this.iconGenerator = iconGenerator;
            return this;
        }

        /** displayItems(generator) */
        public Builder m_257501_(DisplayItemsGenerator displayItemsGenerator) {
            this.displayItemsGenerator = displayItemsGenerator;
            return this;
        }

        /** build() */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        /** accept(item) */
        default void m_246326_(ItemLike item) {
            accept(new ItemStack(item));
        }
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }
}
