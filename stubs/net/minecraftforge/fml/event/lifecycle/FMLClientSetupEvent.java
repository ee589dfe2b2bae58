// Stand-in for the mod loader's client setup event.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
