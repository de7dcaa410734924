// The example of the README: the host's part, done by the stand-in in stubs/ (not the real game).

package example;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

import com.obvilin.ObviLinMod;
import com.obvilin.network.ObviLinNetwork;

/** Loads the mod as a client into run/ and prints what it registered. */
public final class RunExample {
    private RunExample() {
    }

    public static void main(String[] args) {
        ModLoader loader = ModLoader.load(Dist.CLIENT, Path.of("run"));

        System.out.println("== Registered by " + ObviLinMod.MOD_ID);
        printRegistry("effects", ForgeRegistries.MOB_EFFECTS);
        printRegistry("items", ForgeRegistries.ITEMS);
        for (var id : ForgeRegistries.ITEMS.getKeys()) {
            if (id.m_135827_().equals(ObviLinMod.MOD_ID)) {
                System.out.println("  " + id + " stacks to " + new ItemStack(ForgeRegistries.ITEMS.getValue(id)).m_41741_());
            }
        }
        IForgeRegistry<CreativeModeTab> tabs = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_);
        for (var id : tabs.getKeys()) {
            CreativeModeTab tab = tabs.getValue(id);
            System.out.println("creative tab " + id + " \"" + tab.getDisplayName().getString() + "\": "
                    + tab.getDisplayItems().stream().map(stack -> stack.m_41720_().toString()).toList());
        }
        printRegistry("particles", ForgeRegistries.PARTICLE_TYPES);
        printRegistry("sounds", ForgeRegistries.SOUND_EVENTS);

        SimpleChannel channel = ObviLinNetwork.CHANNEL;
        System.out.println("network channel " + channel.getName() + " (protocol "
                + channel.getNetworkProtocolVersion() + "):");
        channel.getMessages().forEach((id, type) -> System.out.println("  " + id + " " + type.getSimpleName()));

        for (ModConfig config : loader.getModContainer(ObviLinMod.MOD_ID).getConfigs()) {
            System.out.println("config " + config.getType() + ": " + config.getFullPath().toAbsolutePath());
        }
    }

    private static void printRegistry(String what, IForgeRegistry<?> registry) {
        System.out.println(what + ": " + registry.getKeys().stream()
                .filter(id -> id.m_135827_().equals(ObviLinMod.MOD_ID))
                .map(Object::toString)
                .sorted()
                .toList());
    }
}
