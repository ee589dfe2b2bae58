/*
 * Holds the settings the tick handler reads: an on/off switch, an idle timeout, and chat texts;
 * the sleep flag also governs the forced-AFK message, while toggle messages are always shown.
 */
package MileTix.acd_v2_forge_1_21.config;

public class AfkCameraConfig {
    // Parametry działania
    public boolean modEnabled = true;
    /**
     * Multiplied by 20 to get ticks, so 60 gives 1200.
     */
    public int idleTimeoutSeconds = 60;

    // KOMUNIKATY
    public boolean showSleepMessage = true;
    public String sleepMessage = "§8[§bAFK Camera§8] §7You fall asleep...";

    public boolean showWakeUpMessage = true;
    public String wakeUpMessage = "§8[§bAFK Camera§8] §7You wake up..";

    // KOMUNIKATY SYSTEMOWE
    public String toggleOnMessage = "§8[§bAFK Camera§8] §7Mod is now: §aON";
    public String toggleOffMessage = "§8[§bAFK Camera§8] §7Mod is now: §cOFF";
    public String forceAfkMessage = "§8[§bAFK Camera§8] §eForced AFK mode!";
}
