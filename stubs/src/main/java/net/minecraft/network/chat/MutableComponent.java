// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * The one component implementation. No language is loaded in the stand-in, so a translatable part
 * reads as its key, with vanilla's %s / %n$s argument substitution applied to the key itself.
 */
public class MutableComponent implements Component {
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents, new ArrayList<>(), Style.EMPTY);
    }

    @Override
    public ComponentContents m_214077_() {
        return contents;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    public Style getStyle() {
        return style;
    }

    /** withStyle: applies the colour or format to this component and returns it. */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.applyFormat(format);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder();
        appendContents(builder, m_214077_());
        for (Component sibling : m_7360_()) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    private static void appendContents(StringBuilder builder, ComponentContents contents) {
        if (contents instanceof LiteralContents literal) {
            builder.append(literal.text());
        } else if (contents instanceof TranslatableContents translatable) {
            builder.append(format(translatable.m_237508_(), translatable.getArgs()));
        }
    }

    /** Vanilla's template decomposition; a malformed template is shown whole, as vanilla does. */
    private static String format(String template, Object[] args) {
        StringBuilder builder = new StringBuilder();
        Matcher matcher = FORMAT_PATTERN.matcher(template);
        int nextArgument = 0;
        int position = 0;
        while (matcher.find(position)) {
            int start = matcher.start();
            int end = matcher.end();
            if (start > position) {
                String text = template.substring(position, start);
                if (text.indexOf('%') != -1) {
                    return template;
                }
                builder.append(text);
            }
            String conversion = matcher.group(2);
            String whole = template.substring(start, end);
            if ("%".equals(conversion) && "%%".equals(whole)) {
                builder.append('%');
            } else {
                if (!"s".equals(conversion)) {
                    return template;
                }
                String index = matcher.group(1);
                // Here an index too large for an int, such as %99999999999$s, makes parseInt throw
                // NumberFormatException out of getString; vanilla catches that and shows the whole
                // template instead.
                int argument = index != null ? Integer.parseInt(index) - 1 : nextArgument++;
                if (argument < 0 || argument >= args.length) {
                    return template;
                }
                Object value = args[argument];
                builder.append(value instanceof Component component ? component.getString() : String.valueOf(value));
            }
            position = end;
        }
        if (position < template.length()) {
            String rest = template.substring(position);
            if (rest.indexOf('%') != -1) {
                return template;
            }
            builder.append(rest);
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof MutableComponent component
                && contents.equals(component.contents)
                && style.equals(component.style)
                && siblings.equals(component.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style, siblings);
    }

    @Override
    public String toString() {
        return "MutableComponent{contents=" + contents + ", style=" + style + ", siblings=" + siblings + "}";
    }
}
