// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty extends Property<Boolean> {

    private BooleanProperty(String name) {
        super(name, false);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
