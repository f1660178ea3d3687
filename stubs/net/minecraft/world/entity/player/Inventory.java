// Stand-in for Minecraft's player inventory: the selected hotbar slot, set by the game.
package net.minecraft.world.entity.player;

public class Inventory {
    public int selectedSlot;

    public int getSelectedSlot() { return selectedSlot; }
}
