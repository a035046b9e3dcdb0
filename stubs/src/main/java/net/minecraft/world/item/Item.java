// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {

    private final ResourceKey<Item> key;
    private final int maxStackSize;
    private final String descriptionId;

    public Item(Properties properties) {
        this.key = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.descriptionId = (properties.blockPrefix ? "block." : "item.")
                + key.identifier().getNamespace() + "." + key.identifier().getPath();
    }

    /** Right-click with the item in hand; a plain item does nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public ResourceKey<Item> key() {
        return key;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** An item's settings; rarity only colours the name, which the stand-in does not draw. */
    public static class Properties {

        ResourceKey<Item> id;
        int maxStackSize = 64;
        boolean blockPrefix;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return this;
        }

        /** Names the item with its block's translation key. */
        public Properties useBlockDescriptionPrefix() {
            blockPrefix = true;
            return this;
        }
    }
}
