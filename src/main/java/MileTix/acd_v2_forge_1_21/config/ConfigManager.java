/*
 * Keeps one shared AfkCameraConfig in memory and syncs it with a pretty-printed JSON file under
 * config/ in the working directory, named after the mod id. loadConfig replaces the held instance
 * with defaults, then with the file's contents if they parse. saveConfig writes the held instance
 * back, creating the folder first.
 */
package MileTix.acd_v2_forge_1_21.config;

import MileTix.acd_v2_forge_1_21.Acd_v2_forge_1_21;

import com.google.gson.*;

import java.io.IOException;
import java.nio.file.*;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // In the game's folder, the working directory
    private static final Path CONFIG_FILE = Path.of("config", Acd_v2_forge_1_21.MODID + ".json");
    private static AfkCameraConfig config = new AfkCameraConfig();

    // In UTF-8. A missing file is written with the defaults; a field the file lacks keeps its default.
    public static void loadConfig() {
        // Reset before reading, so a failed or empty read leaves defaults rather than values from
        // an earlier load.
        config = new AfkCameraConfig();
        if (!Files.exists(CONFIG_FILE)) {
            saveConfig();
            return;
        }
        try {
            AfkCameraConfig loaded = GSON.fromJson(Files.readString(CONFIG_FILE), AfkCameraConfig.class);
            // Gson gives null for an empty file, so an empty file keeps the defaults.
            if (loaded != null) config = loaded;
        } catch (IOException | JsonParseException e) {
            Acd_v2_forge_1_21.LOGGER.warn("Could not read {}, using the defaults: {}", CONFIG_FILE, e.toString());
        }
    }

    public static void saveConfig() {
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.writeString(CONFIG_FILE, GSON.toJson(config));
        } catch (IOException e) {
            Acd_v2_forge_1_21.LOGGER.error("Could not write {}", CONFIG_FILE, e);
        }
    }

    /**
     * Returns the live instance, so changes made through it reach disk only after saveConfig.
     */
    public static AfkCameraConfig getConfig() {
        return config;
    }
}
