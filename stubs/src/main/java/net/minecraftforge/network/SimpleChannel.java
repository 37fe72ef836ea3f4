package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Stand-in for Forge's SimpleChannel: each packet is encoded, decoded on the other side and
 * handled there. The host's one client is connected as clientConnection; packets to any other
 * player have no client to run on and end after decoding.
 */
public class SimpleChannel {
    public static ServerPlayer clientConnection;

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <T> MessageBuilder<T> messageBuilder(Class<T> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(T packet, PacketDistributor.PacketTarget target) {
        // Messages are found by the packet's class here, and the id given to messageBuilder is
        // dropped, where Forge writes that id into each packet to tell messages apart.
        Message<T> message = (Message<T>) messages.get(packet.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered packet on " + name + ": " + packet.getClass());
        if (message.direction != target.direction()) throw new IllegalStateException(packet.getClass().getSimpleName() + " is " + message.direction);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        message.encoder.accept(packet, buffer);
        T received = message.decoder.apply(buffer);
        ServerPlayer sender = clientConnection;
        if (target.direction() == NetworkDirection.PLAY_TO_CLIENT) {
            // A packet to any player but clientConnection is encoded and decoded but never
            // handled; Forge would deliver it to that player's client.
            if (target.player() != clientConnection) return;
            sender = null;
        }
        if (sender == null && target.direction() == NetworkDirection.PLAY_TO_SERVER) return;
        CustomPayloadEvent.Context context = new CustomPayloadEvent.Context(sender);
        // The handler runs at once inside send, on the caller's thread, instead of after the
        // packet has crossed a connection.
        message.consumer.accept(received, context);
    }

    private record Message<T>(NetworkDirection direction, BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder, BiConsumer<T, CustomPayloadEvent.Context> consumer) {
    }

    public static class MessageBuilder<T> {
        private final SimpleChannel channel;
        private final Class<T> type;
        private final NetworkDirection direction;
        private BiConsumer<T, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, T> decoder;
        private BiConsumer<T, CustomPayloadEvent.Context> consumer;

        MessageBuilder(SimpleChannel channel, Class<T> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<T> encoder(BiConsumer<T, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<T> decoder(Function<FriendlyByteBuf, T> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<T> consumerMainThread(BiConsumer<T, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.messages.put(type, new Message<>(direction, encoder, decoder, consumer));
        }
    }
}
