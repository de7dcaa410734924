/*
 * Keeps a list of recent swing-style sounds per attacker entity id, each with the game time it
 * started. track filters by sound id, assigns the sound to the nearest qualifying living entity
 * and appends it. stopForContact stops that attacker's sounds that started up to 60 ticks before a
 * contact. tick prunes old entries and those m_120403_ reports false for. All three share the
 * static map and trackedLevel, and each clears the map whenever the level it sees differs from
 * trackedLevel.
 */
package com.obvilin.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks short-lived client attack/swing sounds per nearby living attacker so
 * they can be stopped when a contact for that attacker arrives.
 */
public final class ClientAttackSoundController {
    /**
     * Measured in the units of the level's m_46467_ value; both tick and stopForContact compare
     * ages against it.
     */
    private static final long MAX_TRACKED_AGE_TICKS = 60L;
    /**
     * Keyed by the attacker's m_19879_ integer. Each list is in start order, so index 0 is the
     * oldest.
     */
    private static final Map<Integer, List<TrackedSound>> ACTIVE_SWINGS = new HashMap<>();
    /**
     * The level whose entities ACTIVE_SWINGS refers to, compared by reference in resetForLevel.
     */
    private static ClientLevel trackedLevel;

    private ClientAttackSoundController() {
    }

    public static void track(SoundInstance sound) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Returns without touching any state for a missing level, a null sound, a sound for which
        // m_7796_ is true, or an id that isAttackSwing rejects.
        if (level == null || sound == null || sound.m_7796_() || !isAttackSwing(sound.m_7904_())) {
            return;
        }

        // Attribute the sound to the closest living entity near where it plays.
        LivingEntity source = nearestLivingEntity(
            level,
            sound.m_7772_(),
            sound.m_7780_(),
            sound.m_7778_()
        );
        // A sound with no qualifying living entity nearby is never tracked.
        if (source == null) {
            return;
        }

        // Resetting before computeIfAbsent stops ids left over from a previous level from
        // collecting new entries.
        resetForLevel(level);
        List<TrackedSound> sounds = ACTIVE_SWINGS.computeIfAbsent(
            source.m_19879_(),
            ignored -> new ArrayList<>()
        );
        sounds.add(new TrackedSound(sound, level.m_46467_()));
        if (sounds.size() > 8) {
            // Keep the most recently started eight sounds for this attacker.
            sounds.remove(0);
        }
    }

    public static void stopForContact(int attackerEntityId, long contactGameTime) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Without a level all tracking state is dropped, so a later level starts empty.
        if (level == null) {
            ACTIVE_SWINGS.clear();
            trackedLevel = null;
            return;
        }
        resetForLevel(level);
        List<TrackedSound> sounds = ACTIVE_SWINGS.get(attackerEntityId);
        if (sounds == null) {
            return;
        }

        /*
         * Stop every sound of this attacker that started within the tracked age
         * window before the contact; drop entries that are already too old.
         */
        Iterator<TrackedSound> iterator = sounds.iterator();
        while (iterator.hasNext()) {
            TrackedSound tracked = iterator.next();
            // Example with a start time of 100: a contact at 130 gives age 30, so the sound is
            // stopped and removed. At 170 the age is 70, so the entry is dropped without being
            // stopped. At 95 the age is -5, so the entry stays for a later contact.
            long ageAtContact = contactGameTime - tracked.startedGameTime();
            if (ageAtContact < 0L || ageAtContact > MAX_TRACKED_AGE_TICKS) {
                if (ageAtContact > MAX_TRACKED_AGE_TICKS) {
                    iterator.remove();
                }
                continue;
            }
            minecraft.m_91106_().m_120399_(tracked.sound());
            iterator.remove();
        }
        // Dropping the emptied list keeps the map free of empty entries, as tick does.
        if (sounds.isEmpty()) {
            ACTIVE_SWINGS.remove(attackerEntityId);
        }
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            ACTIVE_SWINGS.clear();
            trackedLevel = null;
            return;
        }

        resetForLevel(level);
        long now = level.m_46467_();
        // The outer removeIf drops an attacker entirely once its inner list is empty.
        ACTIVE_SWINGS.values().removeIf(sounds -> {
            // An entry is removed when it is older than 60 ticks, or older than 2 ticks and
            // m_120403_ is false for it. During its first 2 ticks only the age test applies.
            // Example: started at 100 and now 103 gives 3, so m_120403_ is checked.
            sounds.removeIf(tracked ->
                now - tracked.startedGameTime() > MAX_TRACKED_AGE_TICKS
                    || (now - tracked.startedGameTime() > 2L
                        && !minecraft.m_91106_().m_120403_(tracked.sound()))
            );
            return sounds.isEmpty();
        });
    }

    private static void resetForLevel(ClientLevel level) {
        if (trackedLevel != level) {
            ACTIVE_SWINGS.clear();
            trackedLevel = level;
        }
    }

    /**
     * Returns null when nothing qualifies. The box reaches 1.5 horizontally and 2.0 vertically,
     * but a candidate also needs an m_82557_ value below 1.5 * 1.5 = 2.25 against the sound
     * position. Only entities passing m_6084_ are considered, and the strict comparison keeps the
     * first of equal scores.
     */
    private static LivingEntity nearestLivingEntity(ClientLevel level, double x, double y, double z) {
        Vec3 soundPosition = new Vec3(x, y, z);
        AABB searchArea = new AABB(
            x - 1.5, y - 2.0, z - 1.5,
            x + 1.5, y + 2.0, z + 1.5
        );
        LivingEntity nearest = null;
        double nearestDistance = 1.5 * 1.5;
        for (LivingEntity candidate : level.m_6443_(
                LivingEntity.class,
                searchArea,
                LivingEntity::m_6084_
        )) {
            double distance = candidate.m_20182_().m_82557_(soundPosition);
            if (distance < nearestDistance) {
                nearest = candidate;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private static boolean isAttackSwing(ResourceLocation soundId) {
        // Both strings are lowercased with Locale.ROOT. The one id check needs the namespace,
        // while the others read the path only. Example: a path ending in .swing or containing
        // whoosh passes, but swing_light fails every test.
        String id = soundId.toString().toLowerCase(Locale.ROOT);
        String path = soundId.m_135815_().toLowerCase(Locale.ROOT);
        // Epic Fight's swordmaster skill sound is tracked as well.
        if (id.equals("epicfight:skill.swordmaster")) {
            return true;
        }
        return path.contains("whoosh")
            || path.contains("swoosh")
            || path.endsWith(".swing")
            || path.endsWith("_swing")
            || path.contains("weapon.swing")
            || path.contains("weapon_swing");
    }

    /**
     * startedGameTime is the level's m_46467_ value at the moment track ran, the base for every
     * age check.
     */
    private record TrackedSound(SoundInstance sound, long startedGameTime) {
    }
}
