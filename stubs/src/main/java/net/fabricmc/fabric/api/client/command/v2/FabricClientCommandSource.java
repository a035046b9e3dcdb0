// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.network.chat.Component;

/** Who runs a client command: the local player, who sees its replies. */
public interface FabricClientCommandSource {

    void sendFeedback(Component message);

    void sendError(Component message);
}
