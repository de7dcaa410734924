// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ResourceLocationException;

/**
 * A namespaced id "namespace:path", validated as vanilla does: the namespace may use [a-z0-9_.-],
 * the path [a-z0-9/._-]. A string without a colon gets the namespace "minecraft".
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final char NAMESPACE_SEPARATOR = ':';
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = assertValidNamespace(namespace, path);
        this.path = assertValidPath(namespace, path);
    }

    public ResourceLocation(String location) {
        this(decompose(location, NAMESPACE_SEPARATOR));
    }

    private ResourceLocation(String[] decomposed) {
        this(decomposed[0], decomposed[1]);
    }

    /** tryParse: the id, or null when it is not a valid resource location. */
    @Nullable
    public static ResourceLocation m_135820_(String location) {
        try {
            return new ResourceLocation(location);
        } catch (ResourceLocationException exception) {
            return null;
        }
    }

    protected static String[] decompose(String location, char separator) {
        String[] parts = new String[]{DEFAULT_NAMESPACE, location};
        int index = location.indexOf(separator);
        if (index >= 0) {
            parts[1] = location.substring(index + 1);
            if (index >= 1) {
                parts[0] = location.substring(0, index);
            }
        }
        return parts;
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + NAMESPACE_SEPARATOR + path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ResourceLocation location
                && namespace.equals(location.namespace)
                && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    /** Vanilla order: by path first, then by namespace. */
    @Override
    public int compareTo(ResourceLocation other) {
        int result = path.compareTo(other.path);
        if (result == 0) {
            result = namespace.compareTo(other.namespace);
        }
        return result;
    }

    public static boolean isValidPath(String path) {
        for (int i = 0; i < path.length(); i++) {
            if (!validPathChar(path.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidNamespace(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            if (!validNamespaceChar(namespace.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean validPathChar(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '/' || c == '.';
    }

    public static boolean validNamespaceChar(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.';
    }

    private static String assertValidNamespace(String namespace, String path) {
        if (!isValidNamespace(namespace)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        return namespace;
    }

    private static String assertValidPath(String namespace, String path) {
        if (!isValidPath(path)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        return path;
    }
}
