// Stand-in for Fabric Loader (plain): only what the mod calls and the start needs.
package net.fabricmc.api;

/** A mod's client entrypoint, run after every main entrypoint. */
public interface ClientModInitializer {

    void onInitializeClient();
}
