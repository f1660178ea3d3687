// The example game, a stand-in for Minecraft: starts the mod as Fabric Loader does and plays a short session
// against the bridge URL given as the argument, ending a client tick after each step.
package game;

import dev.lanrorio.LanroRioClient;
import dev.lanrorio.mixin.BlockItemMixin;
import java.lang.reflect.Method;
import me.shedaniel.clothconfig2.api.ConfigBuilder.ConfigScreen;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ExampleGame {
    public static final Minecraft GAME = Minecraft.getInstance();

    public static void main(String[] args) throws Exception {
        LocalPlayer player = GAME.player = new LocalPlayer();
        FabricLoader.startClient();
        step("started");
        ConfigScreen screen = pressSettingsKey();
        screen.entry("lanrorio.config.category.general", "lanrorio.config.bridgeUrl").set(args[0]);
        screen.save();
        step("pressed H, saved bridge URL " + args[0]);
        for (int i = 0; i < 50 && !LanroRioClient.bridge().isConnected(); i++) Thread.sleep(100);
        screen = pressSettingsKey();
        screen.entry("lanrorio.config.category.general", "lanrorio.config.test.quickButton").set(true);
        screen.save();
        step("pressed H, saved with the quick test on");
        Thread.sleep(400);
        player.health = 17;
        step("health 20 -> 17: DAMAGE");
        player.blocking = true;
        step("shield raised");
        player.useItem.damageValue = 1;
        step("shield hit: SHIELD_BLOCK");
        player.blocking = false;
        player.airSupply = 260;
        step("air 300 -> 260: AIR_BUBBLE");
        player.inventory.selectedSlot = 4;
        step("slot 0 -> 4: HOTBAR_CHANGE");
        place(true, player, InteractionResult.SUCCESS);
        step("block placed: BLOCK_PLACE");
        Thread.sleep(500);
    }

    private static void step(String what) { tick(); System.out.println(what); }

    /** Ends one client tick. */
    public static void tick() { ClientTickEvents.END_CLIENT_TICK.endTick(GAME); }

    /** The player presses the settings key (H) and a tick passes. */
    public static ConfigScreen pressSettingsKey() {
        KeyMapping.click(GLFW.GLFW_KEY_H);
        tick();
        return (ConfigScreen) GAME.screen;
    }

    /** Reflection plays the weaving: the woven BlockItem.place calls the mixin's handler at its return. */
    public static void place(boolean clientSide, Player placer, InteractionResult result) throws ReflectiveOperationException {
        Method handler = BlockItemMixin.class.getDeclaredMethod("lanrorio$afterPlace", BlockPlaceContext.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        handler.invoke(new BlockItemMixin() { }, new BlockPlaceContext(new Level(clientSide), placer),
                new CallbackInfoReturnable<>("place", false, result));
    }
}
