package dev.lanrorio;

import static game.ExampleGame.*;
import static org.junit.jupiter.api.Assertions.*;

import bridge.BridgeStandIn;
import com.google.gson.Gson;
import dev.lanrorio.config.ConfigManager;
import dev.lanrorio.config.EventSettings;
import dev.lanrorio.config.HapticConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import me.shedaniel.clothconfig2.api.ConfigBuilder.ConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, through the mod as the game starts it, then the rules they rest on. */
class LanroRioTest {
    /**
     * The config file the tests write before loading and read back after saves.
     */
    static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("lanrorio.json");
    static BridgeStandIn bridge;
    static String fileAtStart, url;
    LocalPlayer player = new LocalPlayer();

    /** Starts the mod once, drops all cooldowns and lets a new player join. */
    @BeforeEach
    void join() throws Exception {
        if (bridge == null) {
            bridge = BridgeStandIn.open(0, null, null);
            url = "ws://localhost:" + bridge.getPort();
            load(null);
            FabricLoader.startClient();
            // Kept so startFillsDefaultsAndConnects can check what the mod wrote at start.
            fileAtStart = Files.readString(FILE);
            await(() -> LanroRioClient.bridge().isConnected());
        }
        // Changes the settings in memory only. A zero cooldown lets a test fire the same event
        // back to back.
        for (HapticEvent event : HapticEvent.values()) ConfigManager.get().settings(event).cooldownMs = 0;
        GAME.player = player;
        // The fresh player takes part in one tick before the test's own changes begin.
        tick();
    }

    /** Writes lanrorio.json (null: the stand-in's URL alone) and, once started, loads it. */
    static HapticConfig load(String json) throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json != null ? json : "{\"configVersion\":3,\"bridgeUrl\":\"" + url + "\"}");
        if (LanroRioClient.bridge() != null) ConfigManager.load();
        return ConfigManager.get();
    }

    /** What the bridge received from the action; a marker sent after it shows all has arrived. */
    static List<String> sent(Executable action) throws Throwable {
        bridge.received.clear();
        action.execute();
        // Pattern 15 with intensity 0 is the marker. Sends go out one after another on a single
        // socket, so once the marker arrives, every message the action caused has arrived too.
        LanroRioClient.bridge().trigger(15, 0);
        await(() -> bridge.received.contains("pattern=15 intensity=0"));
        // Drops the marker, which is the last element.
        return bridge.received.subList(0, bridge.received.size() - 1);
    }

    static List<String> line(HapticEvent event) {
        EventSettings settings = ConfigManager.get().settings(event);
        return List.of("pattern=" + settings.pattern + " intensity=" + settings.intensity);
    }

    static void await(BooleanSupplier condition) {
        // Polls every 10 ms for up to 5 s, then asserts once more, so a timeout fails with the
        // condition's final value.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; )
            LockSupport.parkNanos(10_000_000);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void startFillsDefaultsAndConnects() {
        // The file saved at start must carry the current version, and each event must equal its
        // defaults, compared as JSON text.
        HapticConfig file = new Gson().fromJson(fileAtStart, HapticConfig.class);
        assertEquals(HapticConfig.CURRENT_VERSION, file.configVersion);
        for (HapticEvent event : HapticEvent.values())
            assertEquals(new Gson().toJson(EventSettings.defaultsFor(event)), new Gson().toJson(file.events.get(event.key())));
        assertFalse(bridge.getConnections().isEmpty());
    }

    @Test
    void playerEventsSendTheirHaptics() throws Throwable {
        // Each step changes one field and ticks: health 20 to 17 is DAMAGE, air 300 to 260 is
        // AIR_BUBBLE, and slot 0 to 4 is HOTBAR_CHANGE. place calls the mixin's handler directly.
        assertEquals(line(HapticEvent.DAMAGE), sent(() -> { player.health = 17; tick(); }));
        assertEquals(line(HapticEvent.AIR_BUBBLE), sent(() -> { player.airSupply = 260; tick(); }));
        assertEquals(line(HapticEvent.HOTBAR_CHANGE), sent(() -> { player.inventory.selectedSlot = 4; tick(); }));
        assertEquals(line(HapticEvent.BLOCK_PLACE), sent(() -> place(true, player, InteractionResult.SUCCESS)));
        // Raising the shield gets a tick of its own before the hit.
        player.blocking = true;
        tick();
        // A blocked hit that also lowers health sends SHIELD_BLOCK alone.
        assertEquals(line(HapticEvent.SHIELD_BLOCK), sent(() -> { player.useItem.damageValue = 3; player.health = 16; tick(); }));
    }

    @Test
    void settingsKeyOpensScreenThatSavesAndTests() throws Throwable {
        ConfigScreen screen = pressSettingsKey();
        // Entries are found by label key. Setting the event button to true asks for a test haptic
        // of DAMAGE on save.
        screen.entry("lanrorio.event.damage", "lanrorio.config.pattern").set(9);
        screen.entry("lanrorio.event.damage", "lanrorio.config.intensity").set(42);
        screen.entry("lanrorio.event.damage", "lanrorio.config.test.eventButton").set(true);
        bridge.received.clear();
        screen.save();
        // Matches the pretty-printed JSON with its indents and field order, so a change to either
        // breaks this check.
        assertTrue(Files.readString(FILE).contains("\"damage\": {\n      \"enabled\": true,\n      \"pattern\": 9,\n      \"intensity\": 42"));
        // The test haptic uses the newly saved values, 9 and 42.
        await(() -> bridge.received.contains("pattern=9 intensity=42"));
    }

    @Test
    void trustAllCertificatesReachesSelfSignedBridge(@TempDir Path dir) throws Throwable {
        String keystore = dir.resolve("bridge.p12").toString();
        // Makes a self-signed RSA key pair with the JDK's keytool. Exit code 0 means the keystore
        // was written.
        assertEquals(0, new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keyalg", "RSA", "-dname", "CN=bridge.example", "-keystore", keystore, "-storepass", "secret").start().waitFor());
        BridgeStandIn secure = BridgeStandIn.open(0, keystore, "secret");
        // Without trust the TLS handshake must fail, and the bridge must still be disconnected
        // after one second. With trust it must connect.
        for (boolean trust : new boolean[] {false, true}) {
            ConfigScreen screen = pressSettingsKey();
            String general = "lanrorio.config.category.general";
            screen.entry(general, "lanrorio.config.bridgeUrl").set("wss://localhost:" + secure.getPort());
            screen.entry(general, "lanrorio.config.trustAllCertificates").set(trust);
            screen.save();
            if (trust) await(() -> LanroRioClient.bridge().isConnected());
            else Thread.sleep(1000);
            assertEquals(trust, LanroRioClient.bridge().isConnected());
        }
        load(null);
        LanroRioClient.bridge().restart();
        await(() -> LanroRioClient.bridge().isConnected());
        secure.stop();
    }

    @Test
    void configIsMigratedAndRepaired() throws Throwable {
        // A version 2 file keeps its URL and trust flag, but, as the asserts show, its damage
        // settings fall back to the defaults.
        HapticConfig old = load("{\"configVersion\":2,\"bridgeUrl\":\"ws://localhost:1\",\"trustAllCertificates\":true,"
                + "\"events\":{\"damage\":{\"enabled\":false,\"pattern\":9}}}");
        assertEquals("ws://localhost:1", old.bridgeUrl);
        assertTrue(old.trustAllCertificates);
        assertTrue(old.settings(HapticEvent.DAMAGE).enabled);
        assertEquals(HapticEvent.DAMAGE.defaultPattern(), old.settings(HapticEvent.DAMAGE).pattern);
        // A blank URL falls back to the default.
        assertEquals(HapticConfig.DEFAULT_URL, load("{\"configVersion\":3,\"bridgeUrl\":\" \"}").bridgeUrl);
        // A file that cannot be parsed gives the default URL but stays on disk unchanged.
        assertEquals(HapticConfig.DEFAULT_URL, load("{\"configVersion\":3,\"bridgeUrl\":\"ws://localhost:1\",").bridgeUrl);
        assertTrue(Files.readString(FILE).endsWith("1\","), "a broken file is kept");
        // Out-of-range values are clamped, pattern 20 to 15, intensity -5 to 0 and cooldown 90000
        // to 60000, and the clamped cooldown is written back to the file.
        EventSettings clamped = load("{\"configVersion\":3,\"events\":{\"damage\":{\"pattern\":20,\"intensity\":-5,\"cooldownMs\":90000}}}")
                .settings(HapticEvent.DAMAGE);
        assertEquals(List.of(15, 0, 60_000), List.of(clamped.pattern, clamped.intensity, clamped.cooldownMs));
        assertTrue(Files.readString(FILE).contains("\"cooldownMs\": 60000"));
        load(null);
    }

    @Test
    void tickRulesStaySilent() throws Throwable {
        LocalPlayer other = new LocalPlayer();
        other.health = 5;
        other.airSupply = 10;
        other.inventory.selectedSlot = 8;
        // A new player's first tick, health dropping to 0 and air refilling to 300 must each send
        // nothing.
        assertEquals(List.of(), sent(() -> { GAME.player = player = other; tick(); }), "a new player's first tick");
        assertEquals(List.of(), sent(() -> { player.health = 0; tick(); }), "the killing blow");
        assertEquals(List.of(), sent(() -> { player.airSupply = 300; tick(); }), "refilling air");
    }

    @Test
    void mixinIgnoresServerOtherPlayersAndUnconsumedResults() throws Throwable {
        // A server-side placement, a placement by another player and a PASS result must each send
        // nothing.
        assertEquals(List.of(), sent(() -> {
            place(false, player, InteractionResult.SUCCESS);
            place(true, new LocalPlayer(), InteractionResult.SUCCESS);
            place(true, player, InteractionResult.PASS);
        }));
    }

    @Test
    void managerHonoursEnabledAndCooldown() throws Throwable {
        EventSettings hotbar = ConfigManager.get().settings(HapticEvent.HOTBAR_CHANGE);
        hotbar.enabled = false;
        // A disabled event sends nothing, even with a zero cooldown.
        assertEquals(List.of(), sent(() -> HapticManager.trigger(HapticEvent.HOTBAR_CHANGE)));
        hotbar.enabled = true;
        // The cooldown is read on each call, so raising it to 60 s between the two triggers drops
        // the second one and only one line arrives.
        assertEquals(line(HapticEvent.HOTBAR_CHANGE), sent(() -> {
            HapticManager.trigger(HapticEvent.HOTBAR_CHANGE);
            hotbar.cooldownMs = 60_000;
            HapticManager.trigger(HapticEvent.HOTBAR_CHANGE);
        }));
    }
}
