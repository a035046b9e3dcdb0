// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {

    private final UUID uuid;
    private final Level level;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public int experienceLevel;

    protected Player(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    /** Players stand at the world's spawn point. */
    public BlockPos blockPosition() {
        return new BlockPos(0, 64, 0);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(inventory.selected);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(inventory.selected, stack);
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    /**
     * The message goes straight to the local chat display, not over a connection as the game's
     * server player sends it.
     */
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().showChat(message);
    }

    /** The line shown above the hotbar. */
    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().show("[overlay] " + Minecraft.getInstance().render(message));
    }
}
