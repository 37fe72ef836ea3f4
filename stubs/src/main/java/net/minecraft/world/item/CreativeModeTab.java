package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft's creative tab: a title, an icon and the items its generator lists. */
public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Builder builder) {
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() { return new Builder(); }

    /** Runs the generator, as the game does when the creative screen opens. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public record ItemDisplayParameters() {
    }

    public interface Output {
        void accept(ItemLike item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };

        /** The host draws no creative screen, so the title and icon are not kept. */
        public Builder title(Component displayName) {
            return this;
        }

        public Builder icon(Supplier<ItemStack> iconGenerator) {
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator displayItemsGenerator) {
            this.displayItemsGenerator = displayItemsGenerator;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
