// Stand-in of the Epic Knights mod for the iron_and_blood mod's bridge, not the real mod.

package com.magistuarmory;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Loaded by the stand-in loader when told "magistuarmory" is present: makes its config and
 * registers the items the bridge looks up, as plain items.
 */
@Mod("magistuarmory")
public class EpicKnights {
    public static GeneralConfig GENERAL_CONFIG;

    private static final List<String> ITEMS = List.of(
            "rustedchainmail_helmet", "rustedchainmail_chestplate", "rustedchainmail_leggings", "rustedchainmail_boots",
            "rustednorman_helmet", "rustedkettlehat", "rustedbarbute", "rustedgreathelm",
            "rustedhalfarmor_chestplate", "rustedcrusader_chestplate", "rustedcrusader_boots",
            "norman_helmet", "crusader_chestplate", "crusader_leggings", "crusader_boots",
            "rusted_bastardsword", "rusted_heavymace", "corruptedroundshield");

    public EpicKnights() {
        GENERAL_CONFIG = new GeneralConfig();
        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "magistuarmory");
        // Plain Item with default properties: unlike the real mod's armor and weapons, these carry
        // no armor, attack damage or durability.
        ITEMS.forEach(name -> items.register(name, () -> new Item(new Item.Properties())));
        items.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    public static class GeneralConfig {
        /** Whether Epic Knights equips spawning monsters itself. */
        public boolean equipMonsters = true;
    }
}
