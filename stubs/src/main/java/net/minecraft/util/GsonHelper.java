// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import org.jetbrains.annotations.Nullable;

/**
 * Vanilla's JSON getters, with its messages: "Missing &lt;key&gt;, expected to find a &lt;type&gt;" when a
 * required key is absent, "Expected &lt;key&gt; to be a &lt;type&gt;, was &lt;what&gt;" when the value has the
 * wrong kind. A key holding JSON null is present, and fails the conversion.
 */
public final class GsonHelper {
    private GsonHelper() {
    }

    /** getAsString, required */
    public static String m_13906_(JsonObject json, String member) {
        if (json.has(member)) {
            return convertToString(json.get(member), member);
        }
        throw new JsonSyntaxException("Missing " + member + ", expected to find a string");
    }

    /** getAsString with a fallback for an absent key */
    @Nullable
    public static String m_13851_(JsonObject json, String member, @Nullable String fallback) {
        return json.has(member) ? convertToString(json.get(member), member) : fallback;
    }

    /** getAsBoolean, required */
    public static boolean m_13912_(JsonObject json, String member) {
        if (json.has(member)) {
            return convertToBoolean(json.get(member), member);
        }
        throw new JsonSyntaxException("Missing " + member + ", expected to find a Boolean");
    }

    /** getAsBoolean with a fallback for an absent key */
    public static boolean m_13855_(JsonObject json, String member, boolean fallback) {
        return json.has(member) ? convertToBoolean(json.get(member), member) : fallback;
    }

    /** getAsDouble, required */
    public static double m_144784_(JsonObject json, String member) {
        if (json.has(member)) {
            return convertToDouble(json.get(member), member);
        }
        throw new JsonSyntaxException("Missing " + member + ", expected to find a Double");
    }

    /** getAsDouble with a fallback for an absent key */
    public static double m_144742_(JsonObject json, String member, double fallback) {
        return json.has(member) ? convertToDouble(json.get(member), member) : fallback;
    }

    /** getAsInt with a fallback for an absent key */
    public static int m_13824_(JsonObject json, String member, int fallback) {
        return json.has(member) ? convertToInt(json.get(member), member) : fallback;
    }

    /** getAsJsonObject, required */
    public static JsonObject m_13930_(JsonObject json, String member) {
        if (json.has(member)) {
            return convertToJsonObject(json.get(member), member);
        }
        throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonObject");
    }

    /** getAsJsonArray, required */
    public static JsonArray m_13933_(JsonObject json, String member) {
        if (json.has(member)) {
            return convertToJsonArray(json.get(member), member);
        }
        throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonArray");
    }

    public static String convertToString(JsonElement json, String member) {
        if (json.isJsonPrimitive()) {
            return json.getAsString();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a string, was " + getType(json));
    }

    public static boolean convertToBoolean(JsonElement json, String member) {
        if (json.isJsonPrimitive()) {
            return json.getAsBoolean();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a Boolean, was " + getType(json));
    }

    public static double convertToDouble(JsonElement json, String member) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return json.getAsDouble();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a Double, was " + getType(json));
    }

    public static int convertToInt(JsonElement json, String member) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return json.getAsInt();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a Int, was " + getType(json));
    }

    public static JsonObject convertToJsonObject(JsonElement json, String member) {
        if (json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a JsonObject, was " + getType(json));
    }

    public static JsonArray convertToJsonArray(JsonElement json, String member) {
        if (json.isJsonArray()) {
            return json.getAsJsonArray();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a JsonArray, was " + getType(json));
    }

    /** How vanilla names a JSON value in its error messages. */
    public static String getType(@Nullable JsonElement json) {
        String text = abbreviateMiddle(String.valueOf(json), 10);
        if (json == null) {
            return "null (missing)";
        }
        if (json.isJsonNull()) {
            // A JSON null is named "NULL" here, whereas vanilla's getType returns "null (json)"
            // for it, so error messages for a key holding null read differently from the game's.
            return "NULL";
        }
        if (json.isJsonArray()) {
            return "an array (" + text + ")";
        }
        if (json.isJsonObject()) {
            return "an object (" + text + ")";
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                return "a number (" + text + ")";
            }
            if (primitive.isBoolean()) {
                return "a boolean (" + text + ")";
            }
        }
        return text;
    }

    /** Commons-lang abbreviateMiddle(text, "...", length), which vanilla uses for getType. */
    private static String abbreviateMiddle(String text, int length) {
        String middle = "...";
        if (text.length() <= length) {
            return text;
        }
        int kept = length - middle.length();
        int startLength = kept / 2 + kept % 2;
        int endStart = text.length() - kept / 2;
        return text.substring(0, startLength) + middle + text.substring(endStart);
    }
}
