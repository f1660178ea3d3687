// Stand-in for Minecraft's local player: plain state that the game sets (health 20, air 300 of 300 to start).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    public float health = 20;
    public int airSupply = 300, maxAirSupply = 300;
    public boolean blocking;
    public ItemStack useItem = new ItemStack();
    public final Inventory inventory = new Inventory();

    public float getHealth() { return health; }
    public int getAirSupply() { return airSupply; }
    public int getMaxAirSupply() { return maxAirSupply; }
    public boolean isBlocking() { return blocking; }
    public ItemStack getUseItem() { return useItem; }
    public Inventory getInventory() { return inventory; }
}
