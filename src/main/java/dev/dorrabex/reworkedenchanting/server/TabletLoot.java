/*
 * Adds tablet pools to a fixed set of vanilla chest loot tables through Fabric's loot table modify
 * event. register builds the target key set once from the chest map. Its callback then looks up
 * each matching table's chance and dialect by path and appends a chance-gated pool of that
 * dialect's rune tablets. Rich chests give each entry a count of 1 to 3. The three per-dimension
 * chests also get two extra single-item pools for stone and weathered stone tablets, with chances
 * taken from ModConfig.
 */
package dev.dorrabex.reworkedenchanting.server;

import dev.dorrabex.reworkedenchanting.ModConfig;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.item.ModItems;
import dev.dorrabex.reworkedenchanting.item.RuneTabletItem;
import dev.dorrabex.reworkedenchanting.item.StoneTabletItem;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Seeds rune tablets into vanilla chest loot tables. The richest chest of each dimension also rolls
 * separately for that dimension's stone and weathered stone tablets.
 */
public final class TabletLoot {
    /**
     * The chance gates the whole pool, not single entries, so 0.50 means half of such chests get a
     * tablet. The dialect picks which dimension's tablets fill the pool and, for the richest
     * chests, which stone tablets are added.
     */
    private record ChestSpec(float chance, Dialect dialect) {}

    // Vanilla chest loot table paths → (chance, dialect).
    private static final Map<String, ChestSpec> CHESTS = Map.ofEntries(
            // Overworld
            Map.entry("chests/simple_dungeon", new ChestSpec(0.50f, Dialect.OVERWORLD)),
            Map.entry("chests/abandoned_mineshaft", new ChestSpec(0.40f, Dialect.OVERWORLD)),
            Map.entry("chests/ruined_portal", new ChestSpec(0.30f, Dialect.OVERWORLD)),
            Map.entry("chests/shipwreck_supply", new ChestSpec(0.25f, Dialect.OVERWORLD)),
            Map.entry("chests/village/village_temple", new ChestSpec(0.35f, Dialect.OVERWORLD)),
            Map.entry("chests/desert_pyramid", new ChestSpec(0.60f, Dialect.OVERWORLD)),
            Map.entry("chests/jungle_temple", new ChestSpec(0.60f, Dialect.OVERWORLD)),
            Map.entry("chests/igloo_chest", new ChestSpec(0.45f, Dialect.OVERWORLD)),
            Map.entry("chests/pillager_outpost", new ChestSpec(0.45f, Dialect.OVERWORLD)),
            Map.entry("chests/buried_treasure", new ChestSpec(0.50f, Dialect.OVERWORLD)),
            Map.entry("chests/stronghold_library", new ChestSpec(1.00f, Dialect.OVERWORLD)),
            Map.entry("chests/stronghold_corridor", new ChestSpec(0.50f, Dialect.OVERWORLD)),
            Map.entry("chests/stronghold_crossing", new ChestSpec(0.50f, Dialect.OVERWORLD)),
            Map.entry("chests/woodland_mansion", new ChestSpec(0.75f, Dialect.OVERWORLD)),
            Map.entry("chests/ancient_city", new ChestSpec(0.85f, Dialect.OVERWORLD)),
            Map.entry("chests/trial_chambers/reward", new ChestSpec(0.55f, Dialect.OVERWORLD)),
            // Nether
            Map.entry("chests/nether_bridge", new ChestSpec(0.55f, Dialect.NETHER)),
            Map.entry("chests/bastion_treasure", new ChestSpec(0.65f, Dialect.NETHER)),
            Map.entry("chests/bastion_other", new ChestSpec(0.45f, Dialect.NETHER)),
            // End
            Map.entry("chests/end_city_treasure", new ChestSpec(1.00f, Dialect.END))
    );

    /** Chests whose tablet entries drop 1–3 at a time. */
    private static final Set<String> RICH = Set.of(
            "chests/stronghold_library", "chests/ancient_city", "chests/woodland_mansion",
            "chests/bastion_treasure", "chests/end_city_treasure");

    /** Chests that also roll for the dimension's stone tablets, each in its own independent pool. */
    private static final Set<String> RICHEST_PER_DIMENSION = Set.of(
            "chests/stronghold_library", "chests/bastion_treasure", "chests/end_city_treasure");

    private TabletLoot() {}

    /**
     * Hooks the loot table modify event. Each built-in table whose key came from the chest map
     * gets one rune tablet pool, plus two stone tablet pools if it is one of the richest chests.
     */
    public static void register() {
        // Built once outside the callback, so each table event costs only a set lookup.
        var targets = keys();
        LootTableEvents.MODIFY.register((key, builder, source, registries) -> {
            // Tables whose source is not built in are left as they are. Because the target keys
            // come from the chest map, the lookup below always finds a spec once this check
            // passes.
            if (!source.isBuiltin() || !targets.contains(key)) return;
            // Every key uses the default namespace, so the bare path alone identifies the entry in
            // the chest maps.
            String path = key.identifier().getPath();
            ChestSpec spec = CHESTS.get(path);
            // A single roll happens only if the chance passes, and then one entry is picked. For
            // example, simple_dungeon at 0.50 with n tablets gives each tablet a 0.5/n chance per
            // chest.
            var pool = LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1))
                    .when(LootItemRandomChanceCondition.randomChance(spec.chance()));
            boolean rich = RICH.contains(path);
            // One equally weighted entry per rune tablet of the dialect. Rich chests yield 1–3 per roll.
            for (RuneTabletItem tablet : ModItems.runeTablets(spec.dialect()).values()) {
                LootPoolSingletonContainer.Builder<?> entry = LootItem.lootTableItem(tablet);
                if (rich)
                    entry = entry.apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 3)));
                pool.add(entry);
            }
            // If the dialect has no rune tablets, this pool has no entries and adds nothing to the
            // chest.
            builder.withPool(pool);
            // Stone and weathered stone tablets each get their own pool with a configured chance,
            // rolled independently of the rune tablet pool and of each other.
            if (RICHEST_PER_DIMENSION.contains(path)) {
                // Both stone tablet lookups use the same dialect as the rune tablets, so every
                // chest only yields its own dimension's tablets.
                StoneTabletItem stone = ModItems.stoneTablet(spec.dialect());
                StoneTabletItem weathered = ModItems.weatheredStoneTablet(spec.dialect());
                // The configured chance is read each time a table is modified rather than at
                // registration, and is narrowed from double to float.
                builder.withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .when(LootItemRandomChanceCondition.randomChance((float) ModConfig.stoneTabletChance))
                        .add(LootItem.lootTableItem(stone)));
                // This pool rolls separately from the stone pool, so one chest can hold both
                // tablets.
                builder.withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .when(LootItemRandomChanceCondition.randomChance((float) ModConfig.weatheredStoneTabletChance))
                        .add(LootItem.lootTableItem(weathered)));
            }
        });
    }

    /**
     * Turns each chest path into a loot table key in the default namespace and returns them as an
     * unmodifiable set.
     */
    private static Set<ResourceKey<LootTable>> keys() {
        return CHESTS.keySet().stream()
                .map(p -> ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(p)))
                .collect(Collectors.toUnmodifiableSet());
    }
}
