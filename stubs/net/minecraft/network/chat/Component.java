// Stand-in for the game's chat text: shown as given, § codes included.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
