// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.Identifier;

/** Client resources: {@code assets/NAMESPACE/PATH} on the class path. */
public class ResourceManager {

    public InputStream open(Identifier id) throws IOException {
        InputStream in = ResourceManager.class.getClassLoader()
                .getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath());
        if (in == null) {
            throw new FileNotFoundException(id.toString());
        }
        return in;
    }
}
