// Stand-in for Fabric Loader: the config folder under the game (working) directory, and the client start.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return Path.of("config").toAbsolutePath(); }

    /** The game's side: calls each client entrypoint that the mod's fabric.mod.json names. */
    public static void startClient() throws Exception {
        String mod = new String(FabricLoader.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), "UTF-8");
        for (JsonElement entry : JsonParser.parseString(mod).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }
}
