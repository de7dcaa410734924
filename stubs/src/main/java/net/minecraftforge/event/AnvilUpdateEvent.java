// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Posted when the anvil inputs change. A non-empty output replaces vanilla's result; canceling
 * leaves the output empty.
 */
@Cancelable
public class AnvilUpdateEvent extends Event {
    private final ItemStack left;
    private final ItemStack right;
    private ItemStack output;
    private int cost;
    private int materialCost;

    /**
     * The player argument is dropped and no item name is taken, unlike Forge, which returns both
     * from getPlayer() and getName().
     */
    public AnvilUpdateEvent(@NotNull ItemStack left, @NotNull ItemStack right, int cost, Player player) {
        this.left = left;
        this.right = right;
        this.output = ItemStack.f_41583_;
        this.setCost(cost);
        this.setMaterialCost(0);
    }

    @NotNull
    public ItemStack getLeft() {
        return left;
    }

    @NotNull
    public ItemStack getRight() {
        return right;
    }

    @NotNull
    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(@NotNull ItemStack output) {
        this.output = output;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getMaterialCost() {
        return materialCost;
    }

    public void setMaterialCost(int materialCost) {
        this.materialCost = materialCost;
    }
}
