// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Plays FML's part: finds, constructs and sets up the mods on the classpath.

package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Host-only entry point: {@link #load} loads every mod described by a META-INF/mods.toml on the
 * classpath, as FML does, for one dist. One load per JVM.
 */
public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final byte[] MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER_DESCRIPTOR =
            "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    private static ModLoader instance;

    private final Dist dist;
    private final Path runDir;
    private final ClassLoader classLoader;
    private final List<FMLModContainer> mods = new ArrayList<>();
    private RegisterKeyMappingsEvent keyMappingsEvent;

    private ModLoader(Dist dist, Path runDir) {
        this.dist = dist;
        this.runDir = runDir;
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        this.classLoader = context != null ? context : ModLoader.class.getClassLoader();
    }

    /**
     * Loads the mods for the given dist: sets the dist and the mod list (presentModIds plus the
     * mods found), constructs each @Mod class with a fresh MOD bus, registers its
     * EventBusSubscriber classes for this dist, fires RegisterEvent for every registry,
     * RegisterCapabilitiesEvent, loads the configs from runDir/config (correcting and writing
     * them back) with ModConfigEvent.Loading, then FMLCommonSetupEvent; on a client also makes the
     * Minecraft client, then RegisterKeyMappingsEvent, RegisterGuiOverlaysEvent and
     * RegisterParticleProvidersEvent.
     */
    public static ModLoader load(Dist dist, Path runDir, String... presentModIds) {
        ModLoader loader = new ModLoader(dist, runDir);
        instance = loader;
        try {
            loader.loadMods(presentModIds);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } finally {
            ModLoadingContext.setActive(null);
        }
        return loader;
    }

    /**
     * The current loader, or null before load.
     */
    public static ModLoader get() {
        return instance;
    }

    /**
     * Posts the event on every mod's MOD bus, with that mod's loading context active.
     */
    public void postEvent(Event event) {
        for (FMLModContainer mod : mods) {
            postTo(mod, event);
        }
    }

    public FMLModContainer getModContainer(String modId) {
        for (FMLModContainer mod : mods) {
            if (mod.getModId().equals(modId)) {
                return mod;
            }
        }
        throw new IllegalArgumentException("Mod " + modId + " is not loaded");
    }

    public IEventBus getModEventBus(String modId) {
        return getModContainer(modId).getEventBus();
    }

    /**
     * The key mappings registered through RegisterKeyMappingsEvent (client only), in order.
     */
    public List<KeyMapping> getKeyMappings() {
        return keyMappingsEvent == null ? List.of() : keyMappingsEvent.getKeyMappings();
    }

    private void loadMods(String[] presentModIds) throws IOException {
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        List<ModSource> sources = findModSources();
        Set<String> loaded = new LinkedHashSet<>(Arrays.asList(presentModIds));
        sources.forEach(source -> loaded.addAll(source.modIds()));
        ModList.setLoadedMods(loaded);
        sources.addAll(0, standIns(sources, presentModIds));

        for (ModSource source : sources) {
            for (String modId : source.modIds()) {
                FMLModContainer container = new FMLModContainer(modId, findModClass(source, modId));
                mods.add(container);
                ModLoadingContext.setActive(container.getContext());
                try {
                    // An exception from construction or from a listener leaves load at once in
                    // this stub, whereas FML gathers mod loading errors and throws them together
                    // as a LoadingFailedException.
                    container.constructMod();
                    registerSubscribers(source, container);
                } finally {
                    ModLoadingContext.setActive(null);
                }
            }
        }

        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            postEvent(new RegisterEvent(registry.getRegistryKey(), registry));
        }
        postEvent(new RegisterCapabilitiesEvent());
        loadConfigs();
        for (FMLModContainer mod : mods) {
            // Each mod gets FMLCommonSetupEvent in turn on this thread, whereas FML dispatches
            // this parallel event to the mods on worker threads.
            postTo(mod, new FMLCommonSetupEvent(mod));
        }

        // FML also posts FMLClientSetupEvent, InterModEnqueueEvent, InterModProcessEvent and
        // FMLLoadCompleteEvent while loading; this stub posts none of them.
        if (dist == Dist.CLIENT) {
            // The client (Minecraft.m_91087_()); the key mappings event also keeps what is
            // registered (see getKeyMappings).
            Minecraft minecraft = new Minecraft();
            keyMappingsEvent = new RegisterKeyMappingsEvent(minecraft.f_91066_);
            postEvent(keyMappingsEvent);
            GuiOverlayManager.init();
            postEvent(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        }
    }

    /**
     * Stand-ins of other mods (in stubs/, without a mods.toml) load as mods, ahead of the others,
     * when the loader is told they are present: a present id with a @Mod class of that id.
     */
    private List<ModSource> standIns(List<ModSource> sources, String[] presentModIds) {
        List<ModSource> standIns = new ArrayList<>();
        for (String modId : presentModIds) {
            for (ModSource source : sources) {
                if (!source.modIds().contains(modId) && source.modClassCandidates().stream()
                        .map(name -> loadWithoutInit(name).getAnnotation(Mod.class))
                        .anyMatch(mod -> mod != null && mod.value().equals(modId))) {
                    standIns.add(new ModSource(List.of(modId), source.modClassCandidates(), List.of()));
                    break;
                }
            }
        }
        return standIns;
    }

    private void postTo(FMLModContainer mod, Event event) {
        ModLoadingContext previous = ModLoadingContext.get();
        ModLoadingContext.setActive(mod.getContext());
        try {
            mod.getEventBus().post(event);
        } finally {
            ModLoadingContext.setActive(previous);
        }
    }

    /**
     * Client configs are loaded on a client only. Server configs, which Forge loads per world,
     * come from the same config folder here.
     */
    private void loadConfigs() throws IOException {
        Path configDir = runDir.resolve("config");
        for (FMLModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                if (config.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT) {
                    continue;
                }
                openConfig(config, configDir);
                postTo(mod, new ModConfigEvent.Loading(config));
                config.save();
            }
        }
    }

    private static void openConfig(ModConfig config, Path configDir) throws IOException {
        // As FML does, so that sections and keys keep their order in the file.
        Config.setInsertionOrderPreserved(true);
        Files.createDirectories(configDir);
        Path file = configDir.resolve(config.getFileName());
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync()
                .preserveInsertionOrder()
                .autosave()
                .writingMode(WritingMode.REPLACE)
                .build();
        data.load();
        IConfigSpec<?> spec = config.getSpec();
        if (!spec.isCorrect(data)) {
            LOGGER.warn("Configuration file {} is not correct. Correcting", file);
            spec.correct(data);
            data.save();
        }
        config.setConfigData(data);
    }

    private Class<?> findModClass(ModSource source, String modId) {
        Class<?> found = null;
        for (String name : source.modClassCandidates()) {
            Class<?> candidate = loadWithoutInit(name);
            Mod mod = candidate.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                if (found != null) {
                    throw new IllegalStateException("Two @Mod classes for " + modId + ": " + found.getName() + ", " + name);
                }
                found = candidate;
            }
        }
        if (found == null) {
            throw new IllegalStateException("No @Mod class found for mod id " + modId);
        }
        return found;
    }

    /**
     * Registers each class of this mod marked @Mod.EventBusSubscriber for this dist on its bus.
     * Classes are loaded without being initialised, so a dedicated server never runs client code.
     */
    private void registerSubscribers(ModSource source, FMLModContainer container) {
        for (String name : source.subscriberCandidates()) {
            Class<?> candidate = loadWithoutInit(name);
            Mod.EventBusSubscriber subscriber = candidate.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null) {
                continue;
            }
            String owner = subscriber.modid();
            if (owner.isEmpty() && source.modIds().size() == 1) {
                owner = source.modIds().get(0);
            }
            if (!owner.equals(container.getModId()) || !Arrays.asList(subscriber.value()).contains(dist)) {
                continue;
            }
            LOGGER.debug("Auto-subscribing {} to {}", name, subscriber.bus());
            subscriber.bus().bus().get().register(candidate);
        }
    }

    private Class<?> loadWithoutInit(String name) {
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException("Cannot load class " + name, exception);
        }
    }

    private List<ModSource> findModSources() throws IOException {
        List<ModSource> sources = new ArrayList<>();
        Enumeration<URL> tomls = classLoader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            List<String> modIds = readModIds(url);
            if (modIds.isEmpty()) {
                continue;
            }
            List<String> modClasses = new ArrayList<>();
            List<String> subscribers = new ArrayList<>();
            if ("jar".equals(url.getProtocol())) {
                Path jar = toPath(((JarURLConnection) url.openConnection()).getJarFileURL());
                try (FileSystem fileSystem = FileSystems.newFileSystem(jar, (ClassLoader) null)) {
                    scanClasses(fileSystem.getPath("/"), modClasses, subscribers);
                }
            } else {
                scanClasses(toPath(url).getParent().getParent(), modClasses, subscribers);
            }
            sources.add(new ModSource(modIds, modClasses, subscribers));
        }
        return sources;
    }

    private static List<String> readModIds(URL url) throws IOException {
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            CommentedConfig toml = TomlFormat.instance().createParser().parse(reader);
            List<String> modIds = new ArrayList<>();
            List<Config> mods = toml.get("mods");
            if (mods != null) {
                for (Config mod : mods) {
                    modIds.add(mod.get("modId"));
                }
            }
            return modIds;
        }
    }

    private static void scanClasses(Path root, List<String> modClasses, List<String> subscribers) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(path -> path.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String relative = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
            String name = relative.substring(0, relative.length() - ".class".length()).replace('/', '.');
            if (name.endsWith("module-info") || name.endsWith("package-info")) {
                continue;
            }
            byte[] bytes = Files.readAllBytes(file);
            // Candidates come from a plain search of the class bytes for the annotation
            // descriptor, whereas FML reads annotations from its ASM scan data. Any class whose
            // bytes hold the descriptor is listed, and findModClass and registerSubscribers then
            // check the actual annotation.
            if (contains(bytes, MOD_DESCRIPTOR)) {
                modClasses.add(name);
            }
            if (contains(bytes, SUBSCRIBER_DESCRIPTOR)) {
                subscribers.add(name);
            }
        }
    }

    private static boolean contains(byte[] haystack, byte[] needle) {
        outer:
        for (int i = 0; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static Path toPath(URL url) {
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException exception) {
            throw new IllegalStateException("Bad classpath URL " + url, exception);
        }
    }

    private record ModSource(List<String> modIds, List<String> modClassCandidates, List<String> subscriberCandidates) {
    }
}
