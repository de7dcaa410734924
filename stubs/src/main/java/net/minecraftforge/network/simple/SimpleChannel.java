// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A message channel. Messages sent to players are encoded, decoded again and kept in a per-player
 * inbox (host-only, see messagesTo); a player whose client runs in this process also gets them
 * handled there, their work queued on the client tick. sendToServer reaches the server as the
 * client's player, its work queued on the server tick.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> networkProtocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
    private final Map<ServerPlayer, List<Object>> inboxes = new WeakHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkProtocolVersion = networkProtocolVersion;
        // serverAcceptedVersions is dropped here; Forge tests clients' versions against it during
        // the connection handshake.
        this.clientAcceptedVersions = clientAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Message<MSG> message = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        byId.put(index, message);
        byType.put(messageType, message);
    }

    /**
     * Encodes the message once and keeps a decoded copy in the inbox of each target player.
     */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Message<MSG> type = typeOf(message);
        byte[] bytes = encode(type, message);
        for (ServerPlayer player : target.players()) {
            Object copy = type.decoder.apply(new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
            synchronized (inboxes) {
                inboxes.computeIfAbsent(player, p -> new ArrayList<>()).add(copy);
            }
            Minecraft client = Minecraft.clientOf(player);
            if (client != null) {
                // The client handler runs at once on the sending thread; in Forge handlers run on
                // the network thread, and only enqueued work reaches the main thread.
                handleMessage(copy, new NetworkEvent.Context(null, client::execute));
            }
        }
    }

    /**
     * From this process's client to the server, with the client's player as sender.
     *
     * @throws IllegalStateException if the client is not connected
     */
    public <MSG> void sendToServer(MSG message) {
        Minecraft client = Minecraft.m_91087_();
        ServerPlayer sender = client == null ? null : client.getServerPlayer();
        if (sender == null) {
            throw new IllegalStateException("No connection to a server");
        }
        Message<MSG> type = typeOf(message);
        MSG copy = type.decoder.apply(new FriendlyByteBuf(Unpooled.wrappedBuffer(encode(type, message))));
        // Likewise the server handler runs on the calling client thread, not a network thread.
        handleMessage(copy, new NetworkEvent.Context(sender, sender.getServer()::execute));
    }

    /**
     * Host-only: the messages delivered to that player so far, in order (a live, mutable list).
     */
    public List<Object> messagesTo(ServerPlayer player) {
        synchronized (inboxes) {
            return inboxes.computeIfAbsent(player, p -> new ArrayList<>());
        }
    }

    /**
     * Host-only: the registered message classes by id, in registration order.
     */
    public Map<Integer, Class<?>> getMessages() {
        Map<Integer, Class<?>> result = new LinkedHashMap<>();
        byId.forEach((id, message) -> result.put(id, message.type));
        return Collections.unmodifiableMap(result);
    }

    /**
     * Host-only: writes the message with the encoder registered under that id.
     */
    @SuppressWarnings("unchecked")
    public void encodeMessage(int id, Object message, FriendlyByteBuf buffer) {
        Message<Object> type = (Message<Object>) messageById(id);
        type.encoder.accept(type.type.cast(message), buffer);
    }

    /**
     * Host-only: reads a message with the decoder registered under that id.
     */
    public Object decodeMessage(int id, FriendlyByteBuf buffer) {
        return messageById(id).decoder.apply(buffer);
    }

    /**
     * Host-only: calls the handler registered for the message's class.
     */
    public <MSG> void handleMessage(MSG message, NetworkEvent.Context context) {
        typeOf(message).handler.accept(message, () -> context);
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getNetworkProtocolVersion() {
        return networkProtocolVersion.get();
    }

    /**
     * Host-only: whether a client accepts a server reporting that version.
     */
    public boolean tryServerVersionOnClient(String serverVersion) {
        return clientAcceptedVersions.test(serverVersion);
    }

    private static <MSG> byte[] encode(Message<MSG> type, MSG message) {
        ByteBuf buffer = Unpooled.buffer();
        type.encoder.accept(message, new FriendlyByteBuf(buffer));
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private <MSG> Message<MSG> typeOf(MSG message) {
        Message<MSG> type = (Message<MSG>) byType.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        return type;
    }

    private Message<?> messageById(int id) {
        Message<?> type = byId.get(id);
        if (type == null) {
            throw new IllegalArgumentException("No message with id " + id + " on channel " + name);
        }
        return type;
    }

    private record Message<MSG>(int id, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }
}
