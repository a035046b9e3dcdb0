// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** An item that places a block. */
public class BlockItem extends Item {

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
