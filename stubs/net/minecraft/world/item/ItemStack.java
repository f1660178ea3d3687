// Stand-in for Minecraft's item stack: the damage value, set by the game.
package net.minecraft.world.item;

public class ItemStack {
    public int damageValue;

    public int getDamageValue() { return damageValue; }
}
