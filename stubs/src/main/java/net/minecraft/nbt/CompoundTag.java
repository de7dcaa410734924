// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A keyed NBT map. Numbers keep their type (byte for booleans, int, long, float, double) and read
 * back as vanilla's numeric tags do: any number answers any numeric getter, and a float or double
 * read as an int or long is floored. Getters answer 0, false, 0L, 0.0, "" or an empty compound for
 * a key that is absent or holds another kind of value.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> tags;

    public CompoundTag() {
        // Insertion order is kept here, so getAllKeys and toString list keys in the order they
        // were put, while vanilla's HashMap gives no such order.
        this(new LinkedHashMap<>());
    }

    private CompoundTag(Map<String, Object> tags) {
        this.tags = tags;
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, value);
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, value);
    }

    /** putBoolean (stored as the byte 1 or 0) */
    public void m_128379_(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    public void putFloat(String key, float value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        // A null is stored here and reads back as "", while vanilla throws on a null string.
        tags.put(key, value);
    }

    public void put(String key, Tag value) {
        tags.put(key, value);
    }

    /** contains, any kind of value */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** getInt */
    public int m_128451_(String key) {
        Object value = tags.get(key);
        if (value instanceof Double || value instanceof Float) {
            return (int) Math.floor(((Number) value).doubleValue());
        }
        return value instanceof Number number ? number.intValue() : 0;
    }

    /** getLong */
    public long m_128454_(String key) {
        Object value = tags.get(key);
        if (value instanceof Double || value instanceof Float) {
            return (long) Math.floor(((Number) value).doubleValue());
        }
        return value instanceof Number number ? number.longValue() : 0L;
    }

    /** getDouble */
    public double m_128459_(String key) {
        Object value = tags.get(key);
        return value instanceof Number number ? number.doubleValue() : 0.0D;
    }

    /** getBoolean: the value read as a byte is not 0 */
    public boolean m_128471_(String key) {
        Object value = tags.get(key);
        if (value instanceof Double || value instanceof Float) {
            return (byte) ((int) Math.floor(((Number) value).doubleValue()) & 255) != 0;
        }
        return value instanceof Number number && number.byteValue() != 0;
    }

    public float getFloat(String key) {
        Object value = tags.get(key);
        return value instanceof Number number ? number.floatValue() : 0.0F;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String text ? text : "";
    }

    /** The compound under the key, or a new empty one (not stored) when there is none. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The Tag stored under the key with put, or null (numbers and strings are not Tag objects here). */
    @Nullable
    public Tag get(String key) {
        return tags.get(key) instanceof Tag tag ? tag : null;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /** A deep copy: nested tags are copied too. */
    @Override
    public CompoundTag copy() {
        Map<String, Object> copied = new LinkedHashMap<>();
        tags.forEach((key, value) -> copied.put(key, value instanceof Tag tag ? tag.copy() : value));
        return new CompoundTag(copied);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints the Java map form, not vanilla's SNBT text.
        return tags.toString();
    }
}
