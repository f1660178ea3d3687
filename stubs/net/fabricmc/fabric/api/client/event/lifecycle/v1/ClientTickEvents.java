// Stand-in for Fabric API's client tick events: listeners run when the game ends a client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class Event extends CopyOnWriteArrayList<EndTick> {
        public void register(EndTick listener) { add(listener); }

        /** The game's side: ends one client tick. */
        public void endTick(Minecraft client) { forEach(l -> l.onEndTick(client)); }
    }
}
