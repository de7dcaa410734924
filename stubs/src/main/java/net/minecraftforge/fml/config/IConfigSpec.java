// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

/**
 * A config layout that can check and put right a loaded config.
 */
public interface IConfigSpec<T extends IConfigSpec<T>> {
    void acceptConfig(CommentedConfig data);

    boolean isCorrect(CommentedConfig commentedFileConfig);

    /**
     * @return the number of entries put right
     */
    int correct(CommentedConfig commentedFileConfig);
}
