// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The advancements of every namespace's data/NAMESPACE/advancement folder on the classpath. */
public class ServerAdvancementManager {

    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager(Iterable<String> namespaces) {
        for (String namespace : namespaces) {
            DataFiles.list(namespace, "advancement").forEach((id, json) -> {
                JsonObject title = json.getAsJsonObject("display").getAsJsonObject("title");
                Component text = title.has("translate") ? Component.translatable(title.get("translate").getAsString())
                        : Component.literal(title.get("text").getAsString());
                advancements.put(id, new AdvancementHolder(id, text, json.getAsJsonObject("criteria").keySet()));
            });
        }
    }

    /** The advancement, or null if none of that id was loaded. */
    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}
