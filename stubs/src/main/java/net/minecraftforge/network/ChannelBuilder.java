package net.minecraftforge.network;

import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's ChannelBuilder. */
public final class ChannelBuilder {
    private final ResourceLocation name;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

    /** Every version test passes on the host, where both sides run the same mod. */
    public ChannelBuilder clientAcceptedVersions(BiPredicate<Object, Integer> test) { return this; }

    public ChannelBuilder serverAcceptedVersions(BiPredicate<Object, Integer> test) { return this; }

    /** Both sides run the same mod, so the version is never compared. */
    public ChannelBuilder networkProtocolVersion(int version) { return this; }

    public SimpleChannel simpleChannel() { return new SimpleChannel(name); }
}
