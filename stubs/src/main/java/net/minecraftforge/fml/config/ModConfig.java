// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;
    private CommentedConfig configData;

    /**
     * The container is ignored here; Forge keeps it and registers the config with its tracker.
     */
    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer activeContainer) {
        this(type, spec, activeContainer, defaultConfigName(type, activeContainer.getModId()));
    }

    private static String defaultConfigName(Type type, String modId) {
        return String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    @SuppressWarnings("unchecked")
    public <T extends IConfigSpec<T>> IConfigSpec<T> getSpec() {
        return (IConfigSpec<T>) spec;
    }

    /**
     * Host-only (the loader calls it): hands the loaded file to the spec.
     */
    public void setConfigData(CommentedConfig configData) {
        this.configData = configData;
        spec.acceptConfig(configData);
    }

    /**
     * Writes the loaded config to its file.
     */
    public void save() {
        ((CommentedFileConfig) configData).save();
    }

    /**
     * Host-only: the file this config was loaded from, or null before loading.
     */
    public Path getFullPath() {
        return configData == null ? null : ((CommentedFileConfig) configData).getNioPath();
    }

    /**
     * Only COMMON and CLIENT exist in this stub; Forge also has SERVER.
     */
    public enum Type {
        COMMON,
        CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
