package dev.lanrorio.events;

import dev.lanrorio.HapticEvent;
import dev.lanrorio.HapticManager;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Polled observers for local damage, air-bubble pops, hotbar changes and shield blocks. Each tick diffs the player's
 * state against the previous tick; a missing or different player resets the baseline. A shield block suppresses
 * DAMAGE for that tick.
 */
public final class TickObservers {
    /**
     * All state is static and tied to one player UUID, so a respawned or switched player starts a
     * fresh baseline.
     */
    private static UUID trackedPlayer;
    private static float lastHealth = -1;
    private static int lastBubbles = -1;
    private static int lastSlot = -1;
    private static int lastShieldDamage = -1;

    private TickObservers() {
    }

    public static void onEndTick(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) {
            reset();
            return;
        }
        // On the first tick for a player, only the baseline is recorded, so joining or switching
        // never fires events.
        if (trackedPlayer == null || !trackedPlayer.equals(player.getUUID())) {
            trackedPlayer = player.getUUID();
            lastHealth = player.getHealth();
            lastBubbles = bubbles(player);
            lastSlot = player.getInventory().getSelectedSlot();
            // -1 means no shield reading yet, so the first blocking tick only sets the baseline.
            lastShieldDamage = -1;
            return;
        }

        // Watch the used item's damage value while blocking so a blocked hit triggers SHIELD_BLOCK
        // instead of DAMAGE.
        boolean shieldedThisTick = false;
        if (player.isBlocking()) {
            int damage = player.getUseItem().getDamageValue();
            // A blocked hit shows up as a rise in the held item's damage value while blocking.
            if (lastShieldDamage >= 0 && damage > lastShieldDamage) {
                HapticManager.trigger(HapticEvent.SHIELD_BLOCK);
                shieldedThisTick = true;
            }
            lastShieldDamage = damage;
        } else {
            lastShieldDamage = -1;
        }

        float health = player.getHealth();
        // The small epsilon ignores float noise. health > 0 keeps the killing blow from firing
        // DAMAGE.
        if (!shieldedThisTick && lastHealth >= 0 && health < lastHealth - 0.0001f && health > 0) {
            HapticManager.trigger(HapticEvent.DAMAGE);
        }
        lastHealth = health;

        int bubbles = bubbles(player);
        // Only a drop in bubble count fires, so refilling air or losing air within one bubble
        // stays silent.
        if (lastBubbles >= 0 && bubbles < lastBubbles) {
            HapticManager.trigger(HapticEvent.AIR_BUBBLE);
        }
        lastBubbles = bubbles;

        int slot = player.getInventory().getSelectedSlot();
        if (lastSlot >= 0 && slot != lastSlot) {
            HapticManager.trigger(HapticEvent.HOTBAR_CHANGE);
        }
        lastSlot = slot;
    }

    /** Air supply as a bubble count from 0 to 10, rounded up. */
    private static int bubbles(LocalPlayer player) {
        // Guards against division by zero. For example, with max 300 and air 151, 1510/300 = 5.03,
        // which rounds up to 6 bubbles.
        int max = Math.max(1, player.getMaxAirSupply());
        int air = Math.max(0, Math.min(max, player.getAirSupply()));
        return (int) Math.ceil(air * 10.0 / max);
    }

    private static void reset() {
        trackedPlayer = null;
        lastHealth = -1;
        lastBubbles = -1;
        lastSlot = -1;
        lastShieldDamage = -1;
    }
}
