// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla sound events the mod names, with their vanilla ids, registered like vanilla's. */
public final class SoundEvents {
    /** ANVIL_HIT */
    public static final SoundEvent f_11667_ = register("block.anvil.hit");
    /** BELL_BLOCK */
    public static final SoundEvent f_11744_ = register("block.bell.use");
    /** GRINDSTONE_USE */
    public static final SoundEvent f_11998_ = register("block.grindstone.use");
    /** PLAYER_ATTACK_CRIT */
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    /** PLAYER_ATTACK_NODAMAGE */
    public static final SoundEvent f_12315_ = register("entity.player.attack.nodamage");
    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = register("item.shield.block");
    /** WOOL_BREAK */
    public static final SoundEvent f_12639_ = register("block.wool.break");
    /** WOOL_PLACE */
    public static final SoundEvent f_12642_ = register("block.wool.place");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        SoundEvent sound = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}
