// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server's overworld: its seed, its placed blocks and its saved data. */
public class Level {

    private static final BlockState AIR = new Block(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("air")))).defaultBlockState();

    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Random random = new Random();

    public Level(MinecraftServer server, long seed, DimensionDataStorage dataStorage) {
        this.server = server;
        this.seed = seed;
        this.dataStorage = dataStorage;
    }

    /** The stand-in runs game logic on the server side only. */
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return seed;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public Random getRandom() {
        return random;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos) == AIR;
    }

    /**
     * The state is always stored and true returned, with flags ignored, whereas the game's method
     * returns false for a position outside the build height or when nothing changed, and uses the
     * flags for updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        Minecraft.getInstance().show("[block] " + state.getBlock().key().identifier() + " at " + pos + " " + state
                + " light " + state.getBlock().lightEmission(state));
        return true;
    }

    /** Every sound here is within the one player's hearing. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft.getInstance().show("[sound] " + sound.location());
    }
}
