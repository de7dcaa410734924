// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * The host's resource manager. Its packs are, bottom first: every "data" folder on the classpath
 * (stand-in vanilla data, then the mod's and the tests' resources, in class loader order), then
 * each extra root. An extra root is a data-pack folder that contains "data", or a "data" folder.
 */
public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> dataFolders;

    /**
     * Unlike the game's manager, which is built from a pack type and a list of pack objects, this
     * one reads plain folders on disk and the classpath directly, with no pack metadata.
     */
    public MultiPackResourceManager(List<Path> extraDataRoots) {
        List<Path> folders = new ArrayList<>(classpathDataFolders());
        for (Path root : extraDataRoots) {
            folders.add(Files.isDirectory(root.resolve("data")) ? root.resolve("data") : root);
        }
        this.dataFolders = List.copyOf(folders);
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> top = new TreeMap<>();
        listResourceStacks(path, filter).forEach((id, stack) -> top.put(id, stack.get(stack.size() - 1)));
        return top;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> stacks = new TreeMap<>();
        for (Path folder : dataFolders) {
            for (Path namespaceFolder : children(folder)) {
                String namespace = namespaceFolder.getFileName().toString().replace("/", "");
                if (!ResourceLocation.isValidNamespace(namespace)) {
                    continue;
                }
                Path start = namespaceFolder.resolve(path);
                if (!Files.isDirectory(start)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(start)) {
                    files.filter(Files::isRegularFile).sorted().forEach(file -> {
                        String relative = namespaceFolder.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.m_135820_(namespace + ":" + relative);
                        if (id != null && filter.test(id)) {
                            stacks.computeIfAbsent(id, ignored -> new ArrayList<>())
                                    .add(new Resource(folder.toString(), file));
                        }
                    });
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        }
        return stacks;
    }

    private static List<Path> children(Path folder) {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.filter(Files::isDirectory).sorted().toList();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static List<Path> classpathDataFolders() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = MultiPackResourceManager.class.getClassLoader();
        }
        List<Path> folders = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources("data");
            while (urls.hasMoreElements()) {
                Path folder = toPath(urls.nextElement().toURI());
                if (!folders.contains(folder)) {
                    folders.add(folder);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return folders;
    }

    /** A classpath URI as a Path; a folder inside a jar is reached through the jar's file system. */
    private static Path toPath(URI uri) throws IOException {
        try {
            return Path.of(uri);
        } catch (FileSystemNotFoundException exception) {
            FileSystems.newFileSystem(uri, Map.of());
            return Path.of(uri);
        }
    }
}
