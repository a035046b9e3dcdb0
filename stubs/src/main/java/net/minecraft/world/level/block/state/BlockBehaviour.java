// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {

    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /**
     * A block's settings. The stand-in keeps its id and light level; colour, hardness, sound and
     * tool rules only matter to a renderer and to mining, which it does not have.
     */
    public static final class Properties {

        ResourceKey<Block> id;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        private Properties() {}

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties mapColor(MapColor color) {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties sound(SoundType sound) {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }
    }

    public ResourceKey<Block> key() {
        return properties.id;
    }

    public int lightEmission(BlockState state) {
        return properties.lightEmission.applyAsInt(state);
    }
}
