// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.block.state.properties;

/** A named value of a block state; a state starts with each property's first value. */
public abstract class Property<T extends Comparable<T>> {

    private final String name;
    private final T firstValue;

    protected Property(String name, T firstValue) {
        this.name = name;
        this.firstValue = firstValue;
    }

    public String getName() {
        return name;
    }

    public T firstValue() {
        return firstValue;
    }
}
