/*
 * The deserializer and save get null as the registry lookup, and files get no DataVersion; the
 * game passes its registries and stores one.
 */
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Stand-in for Minecraft's DimensionDataStorage: one instance per name, kept in <dir>/<name>.dat. */
public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = dataFolder.resolve(key + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try {
                return factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), null);
            } catch (IOException e) {
                throw new UncheckedIOException("Could not load " + file, e);
            }
        });
    }

    /** Writes every dirty instance with its own save. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), null));
            try {
                NbtIo.writeCompressed(root, dataFolder.resolve(name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not save " + name, e);
            }
            data.setDirty(false);
        });
    }
}
