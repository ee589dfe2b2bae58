// Stand-in game client (see README): loads mods as the mod loader would, drives them from typed lines.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class Minecraft {
    private static final Map<String, Integer> KEYS = Map.of("space", GLFW_KEY_SPACE, "shift", GLFW_KEY_LEFT_SHIFT,
            "attack", GLFW_MOUSE_BUTTON_LEFT, "use", GLFW_MOUSE_BUTTON_RIGHT);
    private static Minecraft instance;

    /** Null until a world is joined. */
    public LocalPlayer player;
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Options options = new Options();
    private final Map<Bus, List<Method>> buses = Map.of(Bus.MOD, new ArrayList<>(), Bus.FORGE, new ArrayList<>());

    public static Minecraft getInstance() {
        return instance;
    }

    /** Loads the mods in the classes folder, in a new class loader at each start. */
    public static Minecraft start(Path classes) throws Exception {
        Minecraft client = instance = new Minecraft();
        ClassLoader mods = new URLClassLoader(new URL[] {classes.toUri().toURL()}, Minecraft.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class<?> loaded = findLoadedClass(name);
                boolean own = !name.matches("(net\\.minecraft|com\\.mojang).*") && findResource(name.replace('.', '/') + ".class") != null;
                return loaded != null ? loaded : own ? findClass(name) : super.loadClass(name, resolve);
            }
        };
        List<Class<?>> found = new ArrayList<>();
        try (var files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                found.add(Class.forName(name.substring(0, name.length() - 6), false, mods));
            }
        }
        // Mods first, so that their ids are known to the subscribers
        found.sort(Comparator.comparing(type -> !type.isAnnotationPresent(Mod.class)));
        Set<String> modIds = new HashSet<>();
        for (Class<?> type : found) {
            Mod mod = type.getAnnotation(Mod.class);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (mod != null && modIds.add(mod.value())) type.getConstructor().newInstance();
            if (subscriber == null || !modIds.contains(subscriber.modid()) || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) client.buses.get(subscriber.bus()).add(method);
            }
        }
        client.post(Bus.MOD, new RegisterKeyMappingsEvent(client.options.keyMappings));
        client.post(Bus.MOD, new FMLClientSetupEvent());
        return client;
    }

    private void post(Bus bus, Object event) throws ReflectiveOperationException {
        for (Method method : buses.get(bus)) {
            if (method.getParameterTypes()[0].isInstance(event)) method.invoke(null, event);
        }
    }

    public void command(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> player = new LocalPlayer();
                case "mouse" -> {
                    mouseHandler.x = Double.parseDouble(words[1]);
                    mouseHandler.y = Double.parseDouble(words[2]);
                }
                case "press", "release" -> {
                    int key = words[1].matches("[a-z]") ? GLFW_KEY_A + words[1].charAt(0) - 'a' : KEYS.get(words[1]);
                    for (KeyMapping mapping : options.keyMappings) {
                        if (mapping.key == key) mapping.setDown(words[0].equals("press"));
                    }
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) post(Bus.FORGE, new TickEvent.ClientTickEvent.Post());
                    if (player != null) System.out.printf(Locale.ROOT, "yaw %.3f pitch %.3f%n", player.yRot, player.xRot);
                }
                default -> throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            System.out.println("Not known: " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        Minecraft client = start(Path.of("target/classes"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) client.command(line);
    }

    public static class LocalPlayer {
        private float yRot, xRot;

        public float getYRot() { return yRot; }

        public void setYRot(float yRot) { this.yRot = yRot; }

        public float getXRot() { return xRot; }

        public void setXRot(float xRot) { this.xRot = xRot; }

        /**
         * The overlay flag is ignored here and every message is printed as chat, unlike the game,
         * where overlay true shows the text above the hotbar instead of in chat.
         */
        public void displayClientMessage(Component message, boolean overlay) {
            System.out.println("[chat] " + message.getString());
        }
    }

    public static class MouseHandler {
        private double x, y;

        public double xpos() { return x; }

        public double ypos() { return y; }
    }

    /** keyMappings: the controls that keys reach. */
    public static class Options {
        /**
         * A growable list here, whereas the game's Options holds keyMappings as an array.
         */
        public final List<KeyMapping> keyMappings = new ArrayList<>();
        public final KeyMapping keyUp = bind(GLFW_KEY_W), keyDown = bind(GLFW_KEY_S), keyLeft = bind(GLFW_KEY_A),
                keyRight = bind(GLFW_KEY_D), keyJump = bind(GLFW_KEY_SPACE), keyShift = bind(GLFW_KEY_LEFT_SHIFT),
                keyAttack = bind(GLFW_MOUSE_BUTTON_LEFT), keyUse = bind(GLFW_MOUSE_BUTTON_RIGHT);

        private KeyMapping bind(int key) {
            // Names and categories here are built from the key code, unlike the game's own
            // translation keys such as key.forward.
            KeyMapping mapping = new KeyMapping("key." + key, key, "key.categories.game");
            keyMappings.add(mapping);
            return mapping;
        }
    }
}
