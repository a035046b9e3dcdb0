// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public record BlockPos(int x, int y, int z) {

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    /** Positions here are never reused, so this one already is immutable. */
    public BlockPos immutable() {
        return this;
    }

    /** Every position in the box between two corners, corners included. */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        List<BlockPos> out = new ArrayList<>();
        for (int x = Math.min(from.x, to.x); x <= Math.max(from.x, to.x); x++) {
            for (int y = Math.min(from.y, to.y); y <= Math.max(from.y, to.y); y++) {
                for (int z = Math.min(from.z, to.z); z <= Math.max(from.z, to.z); z++) {
                    out.add(new BlockPos(x, y, z));
                }
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
