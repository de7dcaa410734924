// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// The anvil's menu: slots 0 and 1 are the inputs, slot 2 the offered result.

package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

/**
 * createResult posts AnvilUpdateEvent as Forge's onAnvilChange does: canceled, nothing changes; an
 * output is offered with the event's cost and material cost. Vanilla's own repair, combining and
 * renaming are not part of the stand-in: without an output the anvil offers nothing.
 */
public class AnvilMenu {
    private final Player player;
    private final ItemStack[] items = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private int cost;
    public int repairItemCountCost;

    public AnvilMenu(Player player) {
        this.player = player;
    }

    /** An input change (slot 0 or 1) updates the result. */
    public void setItem(int slotId, int stateId, ItemStack stack) {
        items[slotId] = stack;
        if (slotId < 2) {
            createResult();
        }
    }

    public List<ItemStack> getItems() {
        return List.of(items);
    }

    public void createResult() {
        ItemStack left = items[0];
        ItemStack right = items[1];
        cost = 1;
        if (left.m_41619_()) {
            items[2] = ItemStack.f_41583_;
            cost = 0;
            return;
        }
        repairItemCountCost = 0;
        int baseCost = left.getBaseRepairCost() + (right.m_41619_() ? 0 : right.getBaseRepairCost());
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, baseCost, player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        if (!event.getOutput().m_41619_()) {
            items[2] = event.getOutput();
            cost = event.getCost();
            repairItemCountCost = event.getMaterialCost();
            return;
        }
        items[2] = ItemStack.f_41583_;
        cost = 0;
    }

    public int getCost() {
        return cost;
    }
}
