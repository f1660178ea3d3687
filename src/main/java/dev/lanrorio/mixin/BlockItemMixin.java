/*
 * Hooks the end of BlockItem's place method so that, on the client, a placement by the local
 * player that consumed the action fires the block-place haptic event.
 */
package dev.lanrorio.mixin;

import dev.lanrorio.HapticEvent;
import dev.lanrorio.HapticManager;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public abstract class BlockItemMixin {

    /**
     * Injecting at RETURN runs after placement has finished, so the callback can read the
     * InteractionResult that place produced.
     */
    @Inject(method = "place", at = @At("RETURN"))
    private void lanrorio$afterPlace(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Server-side calls return early, so only the client-side call can trigger a haptic.
        if (!context.getLevel().isClientSide()) return;

        Player player = context.getPlayer();
        // A null player or any player other than the local one skips the haptic.
        if (player == null || player != Minecraft.getInstance().player) return;

        InteractionResult result = cir.getReturnValue();
        // Placement consumed the action (block was placed) → trigger place haptic
        if (result != null && result.consumesAction()) {
            HapticManager.trigger(HapticEvent.BLOCK_PLACE);
        }
    }
}
