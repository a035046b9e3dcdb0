/*
 * Keeps each player's literacy in one map that is saved with the overworld's data and shared by
 * every dimension. On load, CODEC reads a string-to-string map and fromRaw rebuilds the UUID-keyed
 * map; on save, toRaw turns it back. Reads go through get, which creates an empty entry when none
 * exists. Changes are saved only after the store is marked dirty, which update and replace do.
 */
package dev.dorrabex.reworkedenchanting.server;

import com.mojang.serialization.Codec;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.LiteracyCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Per-player literacy, persisted on the overworld save data so it survives restarts. */
public class LiteracyStore extends SavedData {

    private static final String ID = "literacy";

    private static final Codec<LiteracyStore> CODEC = Codec
            .unboundedMap(Codec.STRING, Codec.STRING)
            .xmap(LiteracyStore::fromRaw, LiteracyStore::toRaw);

    public static final SavedDataType<LiteracyStore> TYPE =
            new SavedDataType<>(ReworkedEnchanting.id(ID), LiteracyStore::new, CODEC, DataFixTypes.LEVEL);

    private final Map<UUID, Literacy> byPlayer = new HashMap<>();

    /**
     * An entry that throws IllegalArgumentException while being parsed is logged and skipped, so
     * the remaining players still load.
     */
    private static LiteracyStore fromRaw(Map<String, String> raw) {
        LiteracyStore store = new LiteracyStore();
        raw.forEach((id, encoded) -> {
            try {
                store.byPlayer.put(UUID.fromString(id), LiteracyCodec.decode(encoded));
            } catch (IllegalArgumentException ignored) {
                ReworkedEnchanting.LOGGER.warn("Dropping literacy for unparseable player id {}", id);
            }
        });
        return store;
    }

    private static Map<String, String> toRaw(LiteracyStore store) {
        Map<String, String> raw = new HashMap<>();
        store.byPlayer.forEach((id, literacy) -> raw.put(id.toString(), LiteracyCodec.encode(literacy)));
        return raw;
    }

    public static LiteracyStore of(MinecraftServer server) {
        // Returns the existing store or creates one through TYPE, reading CODEC data already on
        // disk.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns the live object, not a copy. Creating a missing entry does not mark the store dirty,
     * and neither do changes made directly to the returned object.
     */
    public Literacy get(UUID player) {
        return byPlayer.computeIfAbsent(player, id -> new Literacy());
    }

    /** Mutate a player's literacy in place; only dirty the store if the mutation reports a change. */
    public boolean update(UUID player, Predicate<Literacy> mutation) {
        // The predicate's return value is the only signal: a mutation that changes literacy but
        // returns false leaves the store clean, so the change may not be saved.
        boolean changed = mutation.test(get(player));
        if (changed) {
            setDirty();
        }
        return changed;
    }

    /**
     * Always marks the store dirty, whether or not the new value differs from the old one.
     */
    public void replace(UUID player, Literacy literacy) {
        byPlayer.put(player, literacy);
        setDirty();
    }
}
