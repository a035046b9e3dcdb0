// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.loot.v3;

/** Where a loot table came from. */
public enum LootTableSource {
    VANILLA, MOD, DATA_PACK;

    /** Shipped with the game or a mod, not put in place by a data pack. */
    public boolean isBuiltin() {
        return this != DATA_PACK;
    }
}
