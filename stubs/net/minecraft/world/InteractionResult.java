// Stand-in for Minecraft's interaction result: a success consumes the action, pass and fail do not.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS, FAIL;

    /**
     * Minecraft's CONSUME also consumes; stub lacks it.
     */
    public boolean consumesAction() { return this == SUCCESS; }
}
