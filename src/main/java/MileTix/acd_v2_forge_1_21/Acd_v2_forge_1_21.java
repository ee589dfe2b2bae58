/*
 * Declares the Forge mod entry point under the id held in MODID; the constructor only logs a
 * startup line, and client event handlers register themselves through annotations.
 */
package MileTix.acd_v2_forge_1_21;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod("afk_camera_drift")
public class Acd_v2_forge_1_21 {
    public static final String MODID = "afk_camera_drift";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Acd_v2_forge_1_21() {
        // Klasy ClientEvents same się podłączą w tle.
        LOGGER.info("AFK Camera Drift (Forge 1.21.6+) ładuje się na czysto!");
    }
}
