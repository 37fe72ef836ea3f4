/*
 * A read error throws here, where the game logs it and returns empty; only the classpath is
 * searched.
 */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's StructureTemplateManager: reads data/<namespace>/structure/<path>.nbt from the classpath. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return templates.computeIfAbsent(id, key -> {
            String path = "/data/" + key.getNamespace() + "/structure/" + key.getPath() + ".nbt";
            try (InputStream in = StructureTemplateManager.class.getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                StructureTemplate template = new StructureTemplate();
                template.load(NbtIo.readCompressed(in));
                return Optional.of(template);
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + path, e);
            }
        });
    }
}
