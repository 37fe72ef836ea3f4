package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceLocation: a namespace and a path. */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** "minecraft" is the namespace when the text has none. */
    public static ResourceLocation parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", text)
                : new ResourceLocation(text.substring(0, colon), text.substring(colon + 1));
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
