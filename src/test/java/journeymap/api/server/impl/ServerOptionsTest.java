/*
 * Checks that options a server plugin builds in response to ServerOptionsRegistryEvent come out as
 * addon config fields. The first test packs the Addon class into a generated Paper plugin jar and
 * starts a server with it. It then shows that only an opped player receives the properties, that a
 * saved payload writes back into the plugin's options with bad values repaired, and that saved
 * values survive a restart. The second test builds options directly and registers them through
 * ServerOptionsDisplayFactory. It then checks the field type made for each kind, writes through
 * the fields, and round-trips the JSON payload. Both tests share static state: Addon.options, the
 * event subscription, OptionsRegistry, Network's local client and Example's server. stop() resets
 * all of them after each test.
 */
package journeymap.api.server.impl;

import commonnetwork.api.Network;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.event.impl.EventFactory;
import journeymap.api.v2.common.option.*;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.api.v2.server.event.ServerOptionsRegistryEvent;
import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.network.packets.ServerAdminRequestPropPacket;
import journeymap.common.network.packets.ServerAdminSavePropPacket;
import journeymap.common.properties.AddonServerProperties;
import journeymap.common.properties.PropertiesManager;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.*;
import journeymap.example.Example;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** S13: a server plugin's options become config fields that an admin's client reads and saves. */
class ServerOptionsTest {
    public enum Mode {OFF, LOW, HIGH}

    /** A server plugin that builds one option of each kind. */
    @JourneyMapPlugin
    public static class Addon implements IServerPlugin {
        /**
         * Filled by the event callback, not by initialize itself, so it stays null until the
         * server posts ServerOptionsRegistryEvent; tests read it by index in the order kinds
         * builds.
         */
        static List<Option<?>> options;

        public String getModId() {
            return "demo";
        }

        public void initialize() {
            // Subscribing under the key "demo" lets stop() remove exactly this handler with
            // unsubscribe("demo").
            EventFactory.getInstance().get(ServerOptionsRegistryEvent.class).subscribe("demo", e -> options = kinds("demo", "General"));
        }
    }

    /**
     * Builds the options in a fixed order that the tests index into: 0 on, 1 radius (8 in 1..32),
     * 2 offset (-5 in -100..100), 3 motd, 4 speed (1.5 in 0..4, step 0.5), 5 mode (LOW).
     */
    static List<Option<?>> kinds(String modId, String category) {
        OptionCategory cat = new OptionCategory(modId, category, "tip");
        return List.of(new BooleanOption(cat, "on", "On", true, true), new IntegerOption(cat, "radius", "Radius", 8, 1, 32),
                new CustomIntegerOption(cat, "offset", "Offset", -5, -100, 100, true), new CustomTextOption(cat, "motd", "Motd", "hi"),
                new FloatOption(cat, "speed", "Speed", 1.5f, 0f, 4f, 0.5f, 1), new EnumOption<>(cat, "mode", "Mode", Mode.LOW));
    }

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        // Every line here clears static state that would otherwise leak into the next test, since
        // the tests run in one JVM.
        Network.setLocalClient(null);
        EventFactory.getInstance().get(ServerOptionsRegistryEvent.class).unsubscribe("demo");
        OptionsRegistry.OPTION_REGISTRY.clear();
        // The server is stopped only when one was started and the admin save packet is still
        // registered.
        if (Example.server != null && Network.isRegistered(ServerAdminSavePropPacket.class)) Example.stop();
    }

    /** A Paper plugin jar: an empty main class (made here, so only the jar has it) and the server plugin. */
    File addonJar() throws Exception {
        // The entry path is the Addon class's binary name with dots turned to slashes, e.g.
        // journeymap/api/server/impl/ServerOptionsTest$Addon.class, the same path it has on the
        // test classpath.
        File jar = dir.resolve("demo.jar").toFile();
        String entry = Addon.class.getName().replace('.', '/') + ".class";
        // COMPUTE_MAXS makes ASM work out the stack and local sizes itself, so the zeros passed to
        // visitMaxs are ignored.
        ClassWriter main = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        // demo/Main only has to exist as a JavaPlugin subclass with a no-arg constructor calling
        // super, because paper-plugin.yml names it as the main class.
        main.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "demo/Main", null, "org/bukkit/plugin/java/JavaPlugin", null);
        MethodVisitor init = main.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, "org/bukkit/plugin/java/JavaPlugin", "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        // Try-with-resources closes the jar stream before startServer reads the file, so the jar's
        // central directory is written.
        try (var jos = new JarOutputStream(Files.newOutputStream(jar.toPath())); var in = getClass().getClassLoader().getResourceAsStream(entry)) {
            jos.putNextEntry(new JarEntry("paper-plugin.yml"));
            jos.write("name: Demo\nversion: '1.0'\nmain: demo.Main\n".getBytes());
            jos.putNextEntry(new JarEntry("demo/Main.class"));
            jos.write(main.toByteArray());
            jos.putNextEntry(new JarEntry(entry));
            // The Addon bytes are copied from the test classpath into the jar, so the server finds
            // the plugin class there.
            jos.write(in.readAllBytes());
        }
        return jar;
    }

    @Test
    void s13AdminReadsAndSavesAPluginsOptionsThroughThePackets() throws Exception {
        Example.startServer(dir.resolve("world"), addonJar());
        Example.startClient(dir.resolve("client"));
        // Alice joins through the local client and so receives packets there; Bob is a plain
        // server-side player.
        ServerPlayer alice = Example.joinClient("Alice"), bob = Example.join("Bob");
        Example.op("Alice");
        Example.send(bob, new ServerAdminRequestPropPacket(PropertiesManager.ADDON, "demo"));
        // Bob is not an op, so his request gets no properties back.
        assertTrue(Network.getReceived(bob.getUUID(), ServerAdminSavePropPacket.class).isEmpty());

        Example.send(alice, new ServerAdminRequestPropPacket(PropertiesManager.ADDON, "demo"));
        // Alice's request makes the server answer with a copy that the client handler stores under
        // the mod id.
        AddonServerProperties copy = ClientPacketHandler.SERVER_ADDON_PROPERTIES.get("demo");
        assertEquals(8, copy.getConfigFields().get("radius").get());
        ((IntegerField) copy.getConfigFields().get("radius")).set(20);
        ((FloatField) copy.getConfigFields().get("speed")).set(9f);
        Example.send(alice, new ServerAdminSavePropPacket(PropertiesManager.ADDON, copy.getGson(true).toJson(copy)));

        // Index 1 is radius from kinds; the in-range value 20 is written into the plugin's own
        // option.
        assertEquals(20, Addon.options.get(1).get());
        // Index 4 is speed; the out-of-range 9 is replaced by the option's default of 1.5.
        assertEquals(1.5f, Addon.options.get(4).get(), "out of range is repaired");
        AddonServerProperties back = ClientPacketHandler.SERVER_ADDON_PROPERTIES.get("demo");
        // After the save the client holds a fresh copy sent back by the server, not the object it
        // edited.
        assertNotSame(copy, back);
        assertEquals(20, back.getConfigFields().get("radius").get());
        // the saved value is what the plugin reads after a restart on the same world
        Example.stop();
        Example.startServer(dir.resolve("world"), addonJar());
        assertEquals(20, Addon.options.get(1).get());
    }

    @Test
    void eachOptionKindBecomesItsFieldReadsThroughItAndRoundTrips() throws Exception {
        // No plugin jar here, so only the options built in this test are registered.
        Example.startServer(dir.resolve("world"));
        // Only constructed options are found by buildAndRegister: the unsaved "secret" and "own"
        // options show that constructing one is enough to register it.
        List<Option<?>> options = kinds("kinds", "General");
        // A category named "hidden" maps to Category.Hidden.
        new CustomTextOption(new OptionCategory("kinds", "hidden", null), "secret", "Secret", "x");
        new Option<>(new OptionCategory("kinds", "General", null), "own", "Own", 1) {}; // a plugin's own kind is left out
        ServerOptionsDisplayFactory.buildAndRegister();
        AddonServerProperties props = PropertiesManager.getInstance().getAddonProperties("kinds");
        var fields = props.getConfigFields();
        assertTrue(((BooleanField) fields.get("on")).isCategoryMaster());
        assertEquals(32, ((IntegerField) fields.get("radius")).getMaxValue());
        assertTrue(((CustomField) fields.get("offset")).isNumeric());
        assertFalse(((CustomField) fields.get("motd")).isNumeric());
        assertEquals(0.5f, ((FloatField) fields.get("speed")).getIncrementValue());
        assertEquals(List.of(Mode.values()), ((EnumField<?>) fields.get("mode")).getValidValues());
        // Only the "hidden" category name gets Category.Hidden; "General" becomes a named category
        // such as "kinds:General".
        assertSame(Category.Hidden, fields.get("secret").getCategory());
        assertFalse(fields.containsKey("own"));
        // The category name joins the mod id and category with a colon.
        assertEquals("kinds:General", fields.get("on").getCategory().getName());

        ((CustomField) fields.get("offset")).set("-42");
        ((EnumField<Mode>) fields.get("mode")).set(Mode.HIGH);
        assertEquals(-42, options.get(2).get());
        assertEquals(Mode.HIGH, options.get(5).get());

        String payload = props.getGson(true).toJson(props);
        AddonServerProperties copy = AddonServerProperties.fromPayload("kinds", payload);
        // Comparing toString of the two field maps checks every field's value and kind at once.
        assertEquals(fields.toString(), copy.getConfigFields().toString());
        assertEquals(props.getCategorySet(), copy.getCategorySet());
        // a side without the enum class gets a text field that takes only the constants' names
        ConfigField<?> mode = AddonServerProperties.fromPayload("kinds", payload.replace(Mode.class.getName(), "gone.Mode")).getConfigFields().get("mode");
        assertTrue(mode.validate(false));
        // "MEDIUM" is not one of Mode's constant names, so validation then fails.
        mode.fromJson(new com.google.gson.JsonPrimitive("MEDIUM"));
        assertFalse(mode.validate(false));
        // fromPayload copies are independent, so the registered properties still serialize mode as
        // HIGH.
        assertEquals("HIGH", PropertiesManager.getInstance().getAddonProperties("kinds").getConfigFields().get("mode").toJson(false).getAsString());
        // A payload that is not valid JSON makes save return null rather than throw.
        assertNull(PropertiesManager.getInstance().save(PropertiesManager.ADDON, "{not json"));
    }
}
