// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;

import net.minecraftforge.fml.config.IConfigSpec;

/**
 * A config layout built with {@link Builder}. Once a config is loaded into it, the values read
 * and write that config; before that they answer their defaults.
 */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final Map<String, Object> spec;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(Map<String, Object> spec, Map<List<String>, String> levelComments) {
        this.spec = spec;
        this.levelComments = levelComments;
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        // Only stores the config, unlike Forge, whose acceptConfig also checks it with isCorrect
        // and, if it is wrong, corrects it and saves the file.
        childConfig = data;
    }

    @Override
    public boolean isCorrect(CommentedConfig config) {
        return correct(spec, config, Collections.emptyList(), true) == 0;
    }

    /**
     * Puts in missing values, replaces wrong-typed ones with their default, clamps out-of-range
     * numbers to the nearest bound, removes unknown keys and writes the comments, as Forge does.
     */
    @Override
    public int correct(CommentedConfig config) {
        return correct(spec, config, Collections.emptyList(), false);
    }

    @SuppressWarnings("unchecked")
    private int correct(Map<String, Object> level, CommentedConfig config, List<String> parentPath, boolean dryRun) {
        int count = 0;
        Map<String, Object> values = config.valueMap();
        for (Map.Entry<String, Object> entry : level.entrySet()) {
            String key = entry.getKey();
            List<String> keyPath = List.of(key);
            Object configValue = values.get(key);
            String comment;
            if (entry.getValue() instanceof Map<?, ?> subLevel) {
                CommentedConfig subConfig;
                if (configValue instanceof CommentedConfig existing) {
                    subConfig = existing;
                } else {
                    if (dryRun) {
                        return 1;
                    }
                    subConfig = config.createSubConfig();
                    values.put(key, subConfig);
                    count++;
                }
                List<String> path = new ArrayList<>(parentPath);
                path.add(key);
                int corrected = correct((Map<String, Object>) subLevel, subConfig, path, dryRun);
                if (dryRun && corrected > 0) {
                    return 1;
                }
                count += corrected;
                comment = levelComments.get(path);
            } else {
                ValueSpec valueSpec = (ValueSpec) entry.getValue();
                if (!valueSpec.test(configValue)) {
                    if (dryRun) {
                        return 1;
                    }
                    values.put(key, valueSpec.correct(configValue));
                    count++;
                }
                comment = valueSpec.getComment();
            }
            // Exact comparison here, unlike Forge, which treats comments that differ only in line
            // endings as equal.
            if (!Objects.equals(comment, config.getComment(keyPath))) {
                if (dryRun) {
                    return 1;
                }
                if (comment == null) {
                    config.removeComment(keyPath);
                } else {
                    config.setComment(keyPath, comment);
                }
            }
        }
        Iterator<String> keys = values.keySet().iterator();
        while (keys.hasNext()) {
            if (!level.containsKey(keys.next())) {
                if (dryRun) {
                    return 1;
                }
                keys.remove();
                count++;
            }
        }
        return count;
    }

    public static class Builder {
        private final Map<String, Object> storage = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder() {
        }

        /**
         * The comment of the next define, or of the next pushed section.
         */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) {
                levelComments.put(new ArrayList<>(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException(
                        "Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            List<String> fullPath = fullPath(path);
            // Only a Boolean passes here, unlike Forge, which also accepts the strings true and
            // false in any case; such a string is replaced by the default here.
            store(fullPath, new ValueSpec(takeComment(null), null, () -> defaultValue, o -> o instanceof Boolean));
            return new BooleanValue(this, fullPath, () -> defaultValue);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            List<String> fullPath = fullPath(path);
            store(fullPath, new ValueSpec(takeComment(range), range, () -> defaultValue, range));
            return new DoubleValue(this, fullPath, () -> defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            List<String> fullPath = fullPath(path);
            store(fullPath, new ValueSpec(takeComment(range), range, () -> defaultValue, range));
            return new IntValue(this, fullPath, () -> defaultValue);
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(storage, levelComments);
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        /**
         * Forge adds a "Range: min ~ max" line to the comment of every ranged value.
         */
        private String takeComment(Range<?> range) {
            String result = comment;
            comment = null;
            if (range != null) {
                result = result == null ? "Range: " + range : result + "\n" + "Range: " + range;
            }
            return result;
        }

        private List<String> fullPath(String path) {
            List<String> result = new ArrayList<>(currentPath);
            result.addAll(split(path));
            return result;
        }

        @SuppressWarnings("unchecked")
        private void store(List<String> path, ValueSpec valueSpec) {
            if (!valueSpec.test(valueSpec.getDefault())) {
                throw new IllegalArgumentException("Default value of " + String.join(".", path) + " is not valid");
            }
            Map<String, Object> level = storage;
            for (String key : path.subList(0, path.size() - 1)) {
                Object child = level.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
                if (!(child instanceof Map<?, ?>)) {
                    throw new IllegalArgumentException("Config path " + String.join(".", path) + " runs through a value");
                }
                level = (Map<String, Object>) child;
            }
            level.put(path.get(path.size() - 1), valueSpec);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    private static class ValueSpec {
        private final String comment;
        private final Range<?> range;
        private final Supplier<?> defaultSupplier;
        private final Predicate<Object> validator;

        private ValueSpec(String comment, Range<?> range, Supplier<?> defaultSupplier, Predicate<Object> validator) {
            this.comment = comment;
            this.range = range;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        String getComment() {
            return comment;
        }

        Object getDefault() {
            return defaultSupplier.get();
        }

        boolean test(Object value) {
            return validator.test(value);
        }

        Object correct(Object value) {
            return range == null ? getDefault() : range.correct(value, getDefault());
        }
    }

    private static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
            if (min.compareTo(max) > 0) {
                throw new IllegalArgumentException("Range min most be less then max.");
            }
        }

        private boolean isNumber(Object other) {
            return Number.class.isAssignableFrom(clazz) && other instanceof Number;
        }

        @Override
        public boolean test(Object value) {
            if (isNumber(value)) {
                double number = ((Number) value).doubleValue();
                return ((Number) min).doubleValue() <= number && number <= ((Number) max).doubleValue();
            }
            return clazz.isInstance(value) && clazz.cast(value).compareTo(min) >= 0 && clazz.cast(value).compareTo(max) <= 0;
        }

        Object correct(Object value, Object defaultValue) {
            if (isNumber(value)) {
                double number = ((Number) value).doubleValue();
                return ((Number) min).doubleValue() > number ? min : number > ((Number) max).doubleValue() ? max : value;
            }
            if (!clazz.isInstance(value)) {
                return defaultValue;
            }
            V current = clazz.cast(value);
            return current.compareTo(min) < 0 ? min : current.compareTo(max) > 0 ? max : value;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) {
                    return "> " + min;
                } else if (min.equals(Integer.MIN_VALUE)) {
                    return "< " + max;
                }
            }
            return min + " ~ " + max;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            parent.values.add(this);
        }

        /**
         * The loaded value, or the default while no config is loaded.
         */
        @Override
        public T get() {
            Objects.requireNonNull(spec, "Cannot get config value before spec is built");
            if (spec.childConfig == null) {
                return defaultSupplier.get();
            }
            return getRaw(spec.childConfig, path, defaultSupplier);
        }

        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            return config.getOrElse(path, defaultSupplier);
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        /**
         * Writes into the loaded config, which saves its file at once.
         */
        public void set(T value) {
            Objects.requireNonNull(spec, "Cannot set config value before spec is built");
            Objects.requireNonNull(spec.childConfig, "Cannot set config value without assigned Config object present");
            spec.childConfig.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Supplier<Boolean> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder parent, List<String> path, Supplier<Integer> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Integer getRaw(Config config, List<String> path, Supplier<Integer> defaultSupplier) {
            Number number = config.get(path);
            return number == null ? defaultSupplier.get() : number.intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Double getRaw(Config config, List<String> path, Supplier<Double> defaultSupplier) {
            Number number = config.get(path);
            return number == null ? defaultSupplier.get() : number.doubleValue();
        }
    }
}
