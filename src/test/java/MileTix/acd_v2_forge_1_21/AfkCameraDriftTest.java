package MileTix.acd_v2_forge_1_21;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.*;

/** Runs in target/. */
class AfkCameraDriftTest {
    /**
     * The same relative path the config manager writes, with the mod id as file name.
     */
    static final Path CONFIG = Path.of("config", "afk_camera_drift.json");
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Minecraft client;

    @BeforeEach
    void startWithoutConfig() throws Exception {
        Files.deleteIfExists(CONFIG);
        System.setOut(new PrintStream(out, true, UTF_8));
        start();
    }

    void start() throws Exception {
        // Each start builds a new client, while the config file on disk stays, which the toggle
        // and config tests rely on.
        client = Minecraft.start(Path.of("classes"));
    }

    /** Whether the client prints the text for the lines. */
    boolean shows(String text, String... lines) throws Exception {
        // Cleared so that only output from these lines is searched.
        out.reset();
        for (String line : lines) client.command(line);
        return out.toString(UTF_8).contains(text);
    }

    @Test
    void loadingRegistersBothKeysWithNamesAndWritesDefaults() throws Exception {
        String names = Files.readString(Path.of("classes/assets/afk_camera_drift/lang/en_us.json")), keys = "";
        for (KeyMapping mapping : client.options.keyMappings) {
            // GLFW letter codes equal their uppercase ASCII values, so V (86) and B (66) append
            // "VB" when both mod keys have names in the language file.
            if (mapping.category.equals("category.afk_camera_drift.main") && names.contains(mapping.name) && names.contains(mapping.category)) keys += (char) mapping.key;
        }
        assertEquals("VB", keys);
        assertTrue(Files.readString(CONFIG).contains("\"idleTimeoutSeconds\": 60"));
    }

    @Test
    void fallsAsleepOnlyInWorldAfterTimeoutAndDrifts() throws Exception {
        // The 2000 ticks before join have no player and start no countdown; the 1199 ticks after
        // it fall one short of 1200.
        assertFalse(shows("asleep", "tick 2000", "join", "tick 1199"));
        // The 1200th tick prints the sleep message and applies the first drift step.
        assertTrue(shows("[chat] §8[§bAFK Camera§8] §7You fall asleep...\nyaw 0.004 pitch 0.100", "tick 1"));
        assertTrue(shows("yaw 0.013 pitch 0.200", "tick 1"));
    }

    @Test
    void mouseAndHeldKeyWakeAndRestartCountdown() throws Exception {
        // Moving the mouse near the end of the first 1199 ticks restarts the count, so another
        // 1199 ticks are still short.
        assertFalse(shows("asleep", "join", "tick 1199", "mouse 5 5", "tick 1199"));
        assertTrue(shows("asleep", "tick 1"));
        assertTrue(shows("You wake up", "mouse 6 6", "tick 1"));
        // Waking restarts the countdown, so 1198 ticks stay awake; the next tick sleeps, and the
        // held W then wakes it.
        assertFalse(shows("asleep", "tick 1198"));
        assertTrue(shows("You wake up", "tick 1", "press w", "tick 1"));
    }

    @Test
    void forceKeySleepsAtOnceWithGraceAndNotWhileOff() throws Exception {
        assertTrue(shows("Forced AFK mode!", "join", "press b", "tick 1"));
        // During the 9 ticks after a forced sleep, neither mouse nor keys wake it; the tick after
        // does.
        assertFalse(shows("wake", "mouse 9 9", "press w", "tick 9"));
        assertTrue(shows("wake", "tick 1"));
        // V turns the mod off, after which B no longer forces sleep.
        assertFalse(shows("Forced", "press v", "press b", "tick 1"));
    }

    @Test
    void toggleKeySwitchesOffAndOnAndIsSaved() throws Exception {
        assertTrue(shows("Mod is now: §cOFF", "join", "press v", "tick 1"));
        // Restarting reads the saved off state, so 1500 ticks, past the 1200 timeout, bring no
        // sleep.
        start();
        assertFalse(shows("asleep", "join", "tick 1500"));
        assertTrue(shows("Mod is now: §aON", "press v", "tick 1"));
    }

    @Test
    void editedConfigTakesEffectAndMalformedKeepsDefaults() throws Exception {
        Files.writeString(CONFIG, "{\"idleTimeoutSeconds\": 1, \"sleepMessage\": \"zzz\"}");
        start();
        // A timeout of 1 second is 20 ticks: 19 stay awake and the 20th shows the custom message.
        assertFalse(shows("zzz", "join", "tick 19"));
        assertTrue(shows("[chat] zzz", "tick 1"));
        // Truncated JSON fails to parse, so the defaults and their 1200-tick timeout apply again.
        Files.writeString(CONFIG, "{\"idleTimeoutSeconds\": 1,");
        start();
        assertFalse(shows("[chat]", "join", "tick 1199"));
        assertTrue(shows("asleep", "tick 1"));
    }
}
