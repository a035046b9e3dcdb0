// Stand-in for Fabric Loader (plain): only what the mod calls and the start needs.
package net.fabricmc.api;

/** A mod's main entrypoint, run on both sides at start-up. */
public interface ModInitializer {

    void onInitialize();
}
