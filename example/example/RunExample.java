// The example of the README: the host's part, done by the stand-in in stubs/ (not the real game).

package example;

import java.nio.file.Path;

import com.obvilin.api.ObviLinDamageEvent;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.ObviLinCapabilities;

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

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

/** Loads the mod as a client into run/ and prints what it registered. */
public final class RunExample {
    private RunExample() {
    }

    /**
     * Loads the mod on the client side with run as its directory, then prints, in order, the mod's
     * registry entries, the network channel and its messages, and the config files, before staging
     * the fight. Everything printed here is read after the load returns, so the load must come
     * first.
     */
    public static void main(String[] args) {
        ModLoader loader = ModLoader.load(Dist.CLIENT, Path.of("run"));

        System.out.println("== Registered by " + ObviLinMod.MOD_ID);
        printRegistry("effects", ForgeRegistries.MOB_EFFECTS);
        printRegistry("items", ForgeRegistries.ITEMS);
        // Besides the sorted key list, each item whose key's m_135827_ equals the mod id is
        // printed with m_41741_ of a new single ItemStack of it. ModLoadingTest expects 16, 16, 8
        // and 4 for the mod's four items.
        for (var id : ForgeRegistries.ITEMS.getKeys()) {
            if (id.m_135827_().equals(ObviLinMod.MOD_ID)) {
                System.out.println("  " + id + " stacks to " + new ItemStack(ForgeRegistries.ITEMS.getValue(id)).m_41741_());
            }
        }
        // Every creative tab in the registry is printed, not only the mod's. Each shows its
        // display name and the m_41720_ of each item it displays, in display order.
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
        // getMessages maps each message id to its class. ModLoadingTest expects ids 0 to 3 to be
        // VariantSyncPacket, StaminaSyncPacket, StartHemostasisPacket and StopAttackSoundPacket.
        channel.getMessages().forEach((id, type) -> System.out.println("  " + id + " " + type.getSimpleName()));

        // Paths are printed as absolute paths. ModLoadingTest finds the common config at
        // config/iron_and_blood-common.toml under the run directory.
        for (ModConfig config : loader.getModContainer(ObviLinMod.MOD_ID).getConfigs()) {
            System.out.println("config " + config.getType() + ": " + config.getFullPath().toAbsolutePath());
        }

        fight();
    }

    /**
     * A player with a new iron sword strikes a zombie in a new iron chestplate from the front,
     * then from behind, and runs /obvilin inspect.
     */
    private static void fight() {
        // These are the same three settings that TestHost.deterministic makes. Size variants are
        // off and both gear chances are zero, so the zombie carries only the chest item equipped
        // below.
        ObviLinConfig.ENABLE_SIZE_VARIANTS.set(false);
        ObviLinConfig.HUMANOID_ARMOR_CHANCE.set(0.0D);
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(0.0D);
        // The listener is registered at LOWEST priority, so it runs after listeners of higher
        // priority. The false argument means it is not called for canceled events, so only damage
        // that goes through is printed.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, ObviLinDamageEvent.class, event ->
                System.out.printf("  ObviLinDamageEvent: direction=%s, block=%s, L=%.2f, P=%.2f, defense=%.2f, "
                                + "effective_defense=%.2f, hp_damage=%.2f, stamina_damage=%.2f, "
                                + "shaken/wounded/bleeding=%d/%d/%d%n",
                        event.getDirection(), event.getBlockType(), event.getLethality(), event.getPenetration(),
                        event.getDefense(), event.getEffectiveDefense(), event.getHpDamage(),
                        event.getStaminaDamage(), event.getTriggeredShakenLevel(),
                        event.getTriggeredWoundedLevel(), event.getTriggeredBleedingLevel()));

        // The server uses the same run directory that the loader was given.
        MinecraftServer server = new MinecraftServer(Path.of("run"));
        Zombie zombie = EntityType.f_20501_.create(server.overworld());
        // The zombie is placed at the origin with yaw 0, which is the facing that the two strikes
        // below rely on.
        zombie.moveTo(0.0D, 0.0D, 0.0D, 0.0F, 0.0F);
        zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        server.overworld().addFreshEntity(zombie);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Example");
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // The sword is put in the player's hand before the player is placed on the server.
        server.m_6846_().placeNewPlayer(player);

        // Yaw 0 looks towards +z: the zombie faces the player at z=+1.5, and turns its back to z=-1.5.
        strike(server, player, zombie, 1.5D, 180.0F, "front");
        // The zombie keeps whatever the first strike left, so this second reading starts from the
        // health and stamina left by the frontal blow.
        strike(server, player, zombie, -1.5D, 0.0F, "back");

        // The command runs with the player as its source. Its replies are gathered on that source
        // and printed below, successes first and then failures.
        CommandSourceStack source = new CommandSourceStack(player);
        server.getCommands().performPrefixedCommand(source, "obvilin inspect");
        System.out.println("/obvilin inspect as " + player.m_7755_().getString() + ":");
        source.successes().forEach(line -> System.out.println("  " + line.getString()));
        source.failures().forEach(line -> System.out.println("  " + line.getString()));
    }

    /**
     * Moves the player to (0, 0, z) with yaw yRot and lets twenty server ticks pass before the
     * attack. Afterwards it prints the zombie's m_21223_ and m_21233_. Stamina falls back to 0.0
     * when the zombie has no capability, so that case prints 0.00 instead of throwing.
     */
    private static void strike(MinecraftServer server, ServerPlayer player, Zombie zombie, double z, float yRot, String side) {
        player.moveTo(0.0D, 0.0D, z, yRot, 0.0F);
        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        System.out.println("The player strikes the zombie from the " + side + ":");
        player.attack(zombie);
        System.out.printf("  zombie health %.2f / %.2f, stamina %.2f%n", zombie.m_21223_(), zombie.m_21233_(),
                ObviLinCapabilities.get(zombie).map(data -> data.getStamina()).orElse(0.0D));
    }

    /**
     * Keeps only the keys whose m_135827_ equals the mod id and sorts them by their string form,
     * so the printed order does not depend on the registry's own order.
     */
    private static void printRegistry(String what, IForgeRegistry<?> registry) {
        System.out.println(what + ": " + registry.getKeys().stream()
                .filter(id -> id.m_135827_().equals(ObviLinMod.MOD_ID))
                .map(Object::toString)
                .sorted()
                .toList());
    }
}
