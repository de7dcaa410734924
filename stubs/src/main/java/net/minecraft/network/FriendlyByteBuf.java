// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Vanilla's buffer over a netty buffer, with the members the mod calls: booleans, doubles and
 * vanilla's VarInt and VarLong codec. Reads and writes go to the wrapped buffer and its indices.
 */
public class FriendlyByteBuf {
    /**
     * Vanilla's FriendlyByteBuf is itself a netty ByteBuf that delegates to its source; this class
     * only wraps one, so it can't be passed where a ByteBuf is expected.
     */
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** writeVarInt: 7 bits per byte, low groups first, high bit set on every byte but the last. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int result = 0;
        int bytes = 0;
        byte current;
        do {
            current = source.readByte();
            result |= (current & 127) << bytes++ * 7;
            if (bytes > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((current & 128) == 128);
        return result;
    }

    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long value) {
        while ((value & -128L) != 0L) {
            source.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        source.writeByte((int) value);
        return this;
    }

    /** readVarLong */
    public long m_130258_() {
        long result = 0L;
        int bytes = 0;
        byte current;
        do {
            current = source.readByte();
            result |= (long) (current & 127) << bytes++ * 7;
            if (bytes > 10) {
                throw new RuntimeException("VarLong too big");
            }
        } while ((current & 128) == 128);
        return result;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }
}
