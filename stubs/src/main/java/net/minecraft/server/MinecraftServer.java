// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * The integrated server of one world folder: its seed (kept in level.json), the overworld, the
 * registries, advancements, commands and loot tables.
 */
public class MinecraftServer {

    /** The vanilla chest tables the stand-in has; their own contents are left out, so they start empty. */
    private static final List<String> VANILLA_CHESTS = List.of("chests/simple_dungeon", "chests/abandoned_mineshaft",
            "chests/ruined_portal", "chests/shipwreck_supply", "chests/village/village_temple", "chests/desert_pyramid",
            "chests/jungle_temple", "chests/igloo_chest", "chests/pillager_outpost", "chests/buried_treasure",
            "chests/stronghold_library", "chests/stronghold_corridor", "chests/stronghold_crossing",
            "chests/woodland_mansion", "chests/ancient_city", "chests/trial_chambers/reward", "chests/nether_bridge",
            "chests/bastion_treasure", "chests/bastion_other", "chests/end_city_treasure",
            "chests/village/village_weaponsmith", "chests/spawn_bonus_chest");

    private final Path worldDir;
    private final List<String> namespaces;
    private final Level overworld;
    private final RegistryAccess registryAccess = new RegistryAccess(Enchantments.bootstrap());
    private final ServerAdvancementManager advancements;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Map<Identifier, LootTable> lootTables = new HashMap<>();

    /**
     * @param newWorldSeed the seed if the world is new, or null for a random one
     * @param namespaces   the mods whose data (advancements, loot tables) is loaded
     */
    public MinecraftServer(Path worldDir, Long newWorldSeed, List<String> namespaces) throws IOException {
        this.worldDir = worldDir;
        this.namespaces = namespaces;
        Path levelFile = worldDir.resolve("level.json");
        long seed;
        if (Files.exists(levelFile)) {
            seed = JsonParser.parseString(Files.readString(levelFile)).getAsJsonObject().get("seed").getAsLong();
        } else {
            seed = newWorldSeed != null ? newWorldSeed : new Random().nextLong();
            JsonObject level = new JsonObject();
            level.addProperty("seed", seed);
            Files.createDirectories(worldDir);
            Files.writeString(levelFile, level.toString());
        }
        this.overworld = new Level(this, seed, new DimensionDataStorage(worldDir.resolve("data")));
        this.advancements = new ServerAdvancementManager(namespaces);
    }

    public Level overworld() {
        return overworld;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }

    public LootTable getLootTable(Identifier id) {
        return lootTables.get(id);
    }

    /**
     * Builds every loot table, letting LootTableEvents.MODIFY listeners add to each: the vanilla
     * chests, then the mods' tables, then those of the world's data packs, which replace any of the
     * same id.
     */
    public void reloadLootTables() {
        lootTables.clear();
        for (String path : VANILLA_CHESTS) {
            build(Identifier.withDefaultNamespace(path), LootTable.lootTable(), LootTableSource.VANILLA);
        }
        for (String namespace : namespaces) {
            DataFiles.list(namespace, "loot_table").forEach((id, json) -> build(id, parse(json), LootTableSource.MOD));
        }
        Path packs = worldDir.resolve("datapacks");
        if (Files.isDirectory(packs)) {
            try (Stream<Path> each = Files.list(packs)) {
                each.filter(Files::isDirectory).sorted().forEach(pack -> DataFiles.listPack(pack, "loot_table")
                        .forEach((id, json) -> build(id, parse(json), LootTableSource.DATA_PACK)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void build(Identifier id, LootTable.Builder builder, LootTableSource source) {
        LootTableEvents.MODIFY.invoker().modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE, id), builder,
                source, registryAccess);
        lootTables.put(id, builder.build());
    }

    /** A table's pools of item entries; conditions are left out, as nothing here explodes or mines. */
    private static LootTable.Builder parse(JsonObject json) {
        LootTable.Builder table = LootTable.lootTable();
        for (JsonElement poolJson : json.has("pools") ? json.getAsJsonArray("pools") : new com.google.gson.JsonArray()) {
            JsonObject pool = poolJson.getAsJsonObject();
            LootPool.Builder builder = LootPool.lootPool().setRolls(ConstantValue.exactly(pool.get("rolls").getAsFloat()));
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                BuiltInRegistries.ITEM.get(Identifier.parse(entry.getAsJsonObject().get("name").getAsString()))
                        .ifPresent(item -> builder.add(LootItem.lootTableItem(item.value())));
            }
            table.withPool(builder);
        }
        return table;
    }

    /** Writes the world's dirty saved data. */
    public void saveAll() {
        overworld.getDataStorage().saveAll();
    }
}
