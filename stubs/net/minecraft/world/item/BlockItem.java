// Stand-in for Minecraft's block item, the class BlockItemMixin targets.
package net.minecraft.world.item;

/**
 * Empty, unlike Minecraft's, which defines place().
 */
public class BlockItem {
}
