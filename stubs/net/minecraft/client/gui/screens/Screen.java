// Stand-in for Minecraft's GUI screen base class.
package net.minecraft.client.gui.screens;

public class Screen {
}
