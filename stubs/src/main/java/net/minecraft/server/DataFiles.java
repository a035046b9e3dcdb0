// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/**
 * JSON data files by id: {@code data/NAMESPACE/FOLDER/PATH.json} is {@code NAMESPACE:PATH}. Read from
 * class-path folders (not jars), or from a data pack's folder.
 */
public final class DataFiles {

    private DataFiles() {}

    public static Map<Identifier, JsonObject> list(String namespace, String folder) {
        Map<Identifier, JsonObject> out = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(DataFiles.class.getClassLoader()
                    .getResources("data/" + namespace + "/" + folder))) {
                if (url.getProtocol().equals("file")) {
                    read(namespace, Path.of(url.toURI()), out);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** Every namespace of a data pack folder (the one holding {@code data/}). */
    public static Map<Identifier, JsonObject> listPack(Path pack, String folder) {
        Map<Identifier, JsonObject> out = new LinkedHashMap<>();
        try (Stream<Path> namespaces = Files.list(pack.resolve("data"))) {
            for (Path namespace : namespaces.toList()) {
                read(namespace.getFileName().toString(), namespace.resolve(folder), out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static void read(String namespace, Path root, Map<Identifier, JsonObject> out) throws IOException {
        if (!Files.isDirectory(root)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
        }
        for (Path file : files) {
            String path = root.relativize(file).toString().replace('\\', '/');
            try (Reader in = Files.newBufferedReader(file)) {
                out.put(Identifier.fromNamespaceAndPath(namespace, path.substring(0, path.length() - ".json".length())),
                        JsonParser.parseReader(in).getAsJsonObject());
            }
        }
    }
}
