/*
 * Declares the deferred registers for the mod's items and creative tab, registers four MedicalItem
 * variants, and builds a tab that lists them. The variants differ in stack size, use duration and
 * reductions. The item and tab suppliers run only when the registers fire, so the tab's icon and
 * display lambdas read the items through RegistryObject.get at that later time.
 */
package com.obvilin.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ObviLinItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "iron_and_blood");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.f_279569_, "iron_and_blood");

    /**
     * Constructor arguments are use duration in ticks, bleeding reduction and wounded reduction;
     * 80 ticks is four seconds at 20 ticks per second.
     */
    public static final RegistryObject<Item> LINEN_BANDAGE = ITEMS.register("linen_bandage",
            () -> new MedicalItem(new Item.Properties().m_41487_(16), 80, 1, 0));
    public static final RegistryObject<Item> BOILED_BANDAGE = ITEMS.register("boiled_bandage",
            () -> new MedicalItem(new Item.Properties().m_41487_(16), 90, 2, 0));
    public static final RegistryObject<Item> HERBAL_POULTICE = ITEMS.register("herbal_poultice",
            () -> new MedicalItem(new Item.Properties().m_41487_(8), 100, 1, 1));
    /**
     * The kit has the longest use at 140 ticks, the largest bleeding reduction and the smallest
     * stack size of 4.
     */
    public static final RegistryObject<Item> CHIRURGEONS_KIT = ITEMS.register("chirurgeons_kit",
            () -> new MedicalItem(new Item.Properties().m_41487_(4), 140, 3, 1));

    public static final RegistryObject<CreativeModeTab> IRON_BLOOD_TAB = CREATIVE_TABS.register("iron_blood",
            () -> CreativeModeTab.builder()
                    .withTabsBefore(CreativeModeTabs.f_256797_)
                    .m_257941_(Component.m_237115_("itemGroup.iron_and_blood"))
                    .m_257737_(() -> LINEN_BANDAGE.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Items appear in the tab in this order.
                        output.m_246326_(LINEN_BANDAGE.get());
                        output.m_246326_(BOILED_BANDAGE.get());
                        output.m_246326_(HERBAL_POULTICE.get());
                        output.m_246326_(CHIRURGEONS_KIT.get());
                    })
                    .m_257652_());

    private ObviLinItems() {
    }
}
