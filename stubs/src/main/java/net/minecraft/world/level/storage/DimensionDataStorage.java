// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data in {@code WORLD/data/NAMESPACE/PATH.json}, loaded on first use and written on save. */
public class DimensionDataStorage {

    private final Path dataDir;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, this::read);
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type.id());
        if (!Files.exists(file)) {
            return type.constructor().get();
        }
        try (Reader in = Files.newBufferedReader(file)) {
            // Reads the file as JSON and ignores the type's dataFixType, unlike Minecraft, which
            // keeps saved data as NBT .dat files and updates old data through its data fixer.
            return type.codec().decode(JsonParser.parseReader(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every dirty piece of data through its codec. */
    public void saveAll() {
        loaded.forEach((type, data) -> {
            if (data.isDirty()) {
                write(type, data);
                data.setDirty(false);
            }
        });
    }

    private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) {
        @SuppressWarnings("unchecked")
        JsonElement json = type.codec().encode((T) data);
        try {
            Path file = file(type.id());
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file(Identifier id) {
        return dataDir.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
    }
}
