// Stand-in for the game's key mapping: a named control bound to a key or mouse button code.
package net.minecraft.client;

public class KeyMapping {
    public final String name, category;
    public final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** True once for each press since the last call. */
    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean isDown() { return down; }

    public void setDown(boolean down) {
        // Unlike the game, setting a key down also counts a click here.
        if (down) clicks++;
        this.down = down;
    }
}
