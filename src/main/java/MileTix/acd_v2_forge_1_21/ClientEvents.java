/*
 * Watches client input and, once the player has been idle for a configured time, slowly sways the
 * player's camera until input returns. The mod-bus handlers load the configuration at client setup
 * and create the two key mappings, which the Forge-bus tick handler then polls. Each tick runs in
 * a fixed order: toggle key, force key, enabled check, input detection, idle timer, then the sway.
 * The idle counter, AFK flag, mouse baseline, sway phase and cooldown are static fields shared by
 * the tick handler and resetAFK.
 */
package MileTix.acd_v2_forge_1_21;

import MileTix.acd_v2_forge_1_21.config.ConfigManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

public class ClientEvents {

    @Mod.EventBusSubscriber(modid = Acd_v2_forge_1_21.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModEventBusEvents {

        /**
         * Both mappings stay null until key registration runs, and the tick handler calls
         * consumeClick on them with no null check, so registration must happen before any tick
         * that has a player.
         */
        public static KeyMapping toggleKeyBinding;
        public static KeyMapping forceAfkKeyBinding;

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            ConfigManager.loadConfig();
        }

        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            toggleKeyBinding = new KeyMapping(
                    "key.afk_camera_drift.toggle",
                    GLFW.GLFW_KEY_V,
                    "category.afk_camera_drift.main"
            );

            forceAfkKeyBinding = new KeyMapping(
                    "key.afk_camera_drift.force",
                    GLFW.GLFW_KEY_B,
                    "category.afk_camera_drift.main"
            );

            event.register(toggleKeyBinding);
            event.register(forceAfkKeyBinding);
        }
    }

    @Mod.EventBusSubscriber(modid = Acd_v2_forge_1_21.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeEventBusEvents {

        /**
         * Counts client ticks at 20 per second, so the default 60-second timeout is reached at
         * 1200.
         */
        private static int idleTicks = 0;
        private static boolean isAFK = false;
        private static double lastMouseX = 0;
        private static double lastMouseY = 0;

        private static float driftTime = 0f;
        private static int forceAfkCooldown = 0;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
            Minecraft client = Minecraft.getInstance();
            if (client.player == null) return;

            // 1. Obsługa przycisku włączania/wyłączania moda
            while (ModEventBusEvents.toggleKeyBinding.consumeClick()) {
                // Each queued press flips the flag and saves at once, so two presses in one tick
                // cancel out; the message then reflects the new state.
                ConfigManager.getConfig().modEnabled = !ConfigManager.getConfig().modEnabled;
                ConfigManager.saveConfig();

                String msg = ConfigManager.getConfig().modEnabled ? ConfigManager.getConfig().toggleOnMessage : ConfigManager.getConfig().toggleOffMessage;
                client.player.displayClientMessage(Component.literal(msg), false);

                // Disabling clears the AFK state, so the sway does not resume when the mod is
                // switched back on.
                if (!ConfigManager.getConfig().modEnabled) {
                    resetAFK();
                }
            }

            // 2. Obsługa awaryjnego wymuszania AFK
            while (ModEventBusEvents.forceAfkKeyBinding.consumeClick()) {
                // Presses are still consumed while already AFK or disabled; they just do nothing.
                if (ConfigManager.getConfig().modEnabled && !isAFK) {
                    isAFK = true;
                    driftTime = 0f;
                    idleTicks = ConfigManager.getConfig().idleTimeoutSeconds * 20;
                    // Holds off input detection for 10 ticks, about half a second, so the forced
                    // sleep is not cancelled straight away by input during that time.
                    forceAfkCooldown = 10;

                    if (ConfigManager.getConfig().showSleepMessage) {
                        client.player.displayClientMessage(Component.literal(ConfigManager.getConfig().forceAfkMessage), false);
                    }
                }
            }

            // Jeśli mod jest wyłączony, ignorujemy resztę logiki
            if (!ConfigManager.getConfig().modEnabled) {
                return;
            }

            // 3. Smart Wake-up (Detekcja ruchu)
            if (forceAfkCooldown > 0) {
                // While cooling down, the mouse baseline keeps following the cursor, so movement
                // during the cooldown is not counted once it ends.
                forceAfkCooldown--;
                lastMouseX = client.mouseHandler.xpos();
                lastMouseY = client.mouseHandler.ypos();
            } else {
                boolean actionDetected = false;
                double currentMouseX = client.mouseHandler.xpos();
                double currentMouseY = client.mouseHandler.ypos();

                // Any change in cursor coordinates counts, however small; the baseline moves only
                // when a change is seen.
                if (currentMouseX != lastMouseX || currentMouseY != lastMouseY) {
                    actionDetected = true;
                    lastMouseX = currentMouseX;
                    lastMouseY = currentMouseY;
                }

                // Held keys count on every tick, so holding one keeps the idle counter at zero.
                if (client.options.keyUp.isDown() || client.options.keyDown.isDown() ||
                        client.options.keyLeft.isDown() || client.options.keyRight.isDown() ||
                        client.options.keyJump.isDown() || client.options.keyShift.isDown() ||
                        client.options.keyAttack.isDown() || client.options.keyUse.isDown()) {
                    actionDetected = true;
                }

                if (actionDetected) {
                    if (isAFK) {
                        resetAFK();
                        if (ConfigManager.getConfig().showWakeUpMessage) {
                            client.player.displayClientMessage(Component.literal(ConfigManager.getConfig().wakeUpMessage), false);
                        }
                    }
                    // Reset even when not AFK; step 4 then raises it to 1 in the same tick.
                    idleTicks = 0;
                }
            }

            // 4. Timer i zasypianie
            if (!isAFK) {
                idleTicks++;
                // With a timeout of 0 or below, the player falls asleep on the first idle tick,
                // because the counter is already 1.
                if (idleTicks >= ConfigManager.getConfig().idleTimeoutSeconds * 20) {
                    isAFK = true;
                    driftTime = 0f;

                    if (ConfigManager.getConfig().showSleepMessage) {
                        client.player.displayClientMessage(Component.literal(ConfigManager.getConfig().sleepMessage), false);
                    }
                }
            }

            // 5. Animacja AFK
            if (isAFK) {
                // The phase grows by 0.03 per tick, so the yaw term repeats about every 209 ticks,
                // roughly 10.5 seconds, and the pitch term, at 0.7 times the rate, about every 299
                // ticks.
                driftTime += 0.03f;
                // The per-tick steps add up rather than set an angle: summing 0.15 times sin over
                // the phase swings yaw between the start angle and about 10 degrees past it, while
                // the cosine pitch steps swing about 4.8 degrees either side of the start.
                client.player.setYRot(client.player.getYRot() + (float) Math.sin(driftTime) * 0.15f);
                client.player.setXRot(client.player.getXRot() + (float) Math.cos(driftTime * 0.7f) * 0.1f);
            }
        }

        /**
         * Leaves the cooldown and the mouse baseline untouched.
         */
        private static void resetAFK() {
            isAFK = false;
            idleTicks = 0;
            driftTime = 0f;
        }
    }
}
