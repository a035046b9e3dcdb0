// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The en_us translations of every namespace's lang file on the classpath. */
public final class Language {

    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {}

    public static void load(Iterable<String> namespaces) {
        try {
            for (String namespace : namespaces) {
                for (URL url : Collections.list(Language.class.getClassLoader()
                        .getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                .forEach(e -> TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The translation, or the key itself when there is none, as the game shows it. */
    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
