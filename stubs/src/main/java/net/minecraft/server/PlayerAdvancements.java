// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/** One player's progress; an advancement is made once all its criteria are. Kept for the session only. */
public class PlayerAdvancements {

    private final Map<Identifier, Set<String>> done = new HashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        Set<String> criteria = done.computeIfAbsent(advancement.id(), id -> new HashSet<>());
        if (!advancement.criteria().contains(criterion) || !criteria.add(criterion)) {
            return false;
        }
        if (criteria.containsAll(advancement.criteria())) {
            Minecraft.getInstance().show("[advancement] " + Minecraft.getInstance().render(advancement.title()));
        }
        return true;
    }
}
