// Stand-in for Minecraft's player entity: only its identity.
package net.minecraft.world.entity.player;

import java.util.UUID;

public class Player {
    /**
     * Random here; Minecraft uses the profile's UUID.
     */
    public UUID uuid = UUID.randomUUID();

    public UUID getUUID() { return uuid; }
}
