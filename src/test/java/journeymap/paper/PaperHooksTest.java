/*
 * Exercises the Paper implementation of the common platform service obtained through Services. It
 * covers scanning a freshly compiled addon jar for server plugins, reporting plugin names and
 * versions, operator checks including the debug override property, mapping chunk load levels to
 * full-chunk statuses, and reflective field and method lookup. The addon jar is compiled and
 * packaged at test time in the temporary directory, then loaded into a new CraftServer before the
 * example plugin starts, so the scan can see it. Teardown clears the debug property so it cannot
 * leak into later tests, then stops the example.
 */
package journeymap.paper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import journeymap.api.services.CommonPlatformService;
import journeymap.api.services.Services;
import journeymap.common.CommonConstants;
import journeymap.common.helpers.PaperObfHelper;
import journeymap.example.Example;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.Chunk;
import org.bukkit.craftbukkit.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** S3: the Paper platform hooks, found through Services. */
class PaperHooksTest {
    @TempDir
    Path dir;
    /**
     * Read when the test instance is created; both tests assume it resolves to the Paper
     * implementation, and the loader assertion confirms this.
     */
    final CommonPlatformService hooks = Services.COMMON_SERVICE;

    @AfterEach
    void stop() {
        System.clearProperty(CommonConstants.DEBUG_OVERRIDE_PROPERTY);
        Example.stop();
    }

    /**
     * A plugin jar with annotated server plugins (naming the interface, through a base class, through a sub-interface),
     * one without the annotation, one without the interface.
     */
    File pluginJar() throws Exception {
        // Eight sources are written: the Bukkit main class plus seven candidates, of which only
        // Found, ViaBase and ViaSub both carry the annotation and reach IServerPlugin, whether
        // directly, through an abstract base, or through a sub-interface.
        Path src = Files.createDirectories(dir.resolve("src/addon"));
        Files.writeString(src.resolve("AddonPlugin.java"), "package addon; public class AddonPlugin extends org.bukkit.plugin.java.JavaPlugin {}");
        // Shared class body: every implementing class gets a public static INIT counter that
        // initialize() increments, so the test can count initializations per plugin.
        String iface = "implements journeymap.api.v2.server.IServerPlugin { public String getModId() { return \"addon\"; } public void initialize() { INIT++; } public static int INIT; }";
        Files.writeString(src.resolve("Found.java"), "package addon; @journeymap.api.v2.common.JourneyMapPlugin public class Found " + iface);
        Files.writeString(src.resolve("NotAnnotated.java"), "package addon; public class NotAnnotated " + iface);
        Files.writeString(src.resolve("Base.java"), "package addon; public abstract class Base " + iface);
        Files.writeString(src.resolve("ViaBase.java"), "package addon; @journeymap.api.v2.common.JourneyMapPlugin public class ViaBase extends Base {}");
        Files.writeString(src.resolve("Sub.java"), "package addon; public interface Sub extends journeymap.api.v2.server.IServerPlugin {}");
        // Reuses the same body but names Sub in place of IServerPlugin, so ViaSub reaches the
        // interface only indirectly.
        Files.writeString(src.resolve("ViaSub.java"), "package addon; @journeymap.api.v2.common.JourneyMapPlugin public class ViaSub " + iface.replace("journeymap.api.v2.server.IServerPlugin", "Sub"));
        Files.writeString(src.resolve("NoInterface.java"), "package addon; @journeymap.api.v2.common.JourneyMapPlugin public class NoInterface {}");
        Path out = Files.createDirectories(dir.resolve("classes"));
        try (var files = Files.list(src)) {
            // The compiler uses the test JVM's own classpath so the API annotation and interfaces
            // resolve; a return of 0 means every source compiled.
            List<String> args = new java.util.ArrayList<>(List.of("-d", out.toString(), "-cp", System.getProperty("java.class.path")));
            files.forEach(f -> args.add(f.toString()));
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(String[]::new)));
        }
        File jar = dir.resolve("addon.jar").toFile();
        try (var jos = new JarOutputStream(Files.newOutputStream(jar.toPath())); var classes = Files.walk(out)) {
            // paper-plugin.yml goes in first and names AddonPlugin as main; its name and version
            // are what getModNames later reports as Addon:1.2.
            jos.putNextEntry(new JarEntry("paper-plugin.yml"));
            jos.write("name: Addon\nversion: '1.2'\nmain: addon.AddonPlugin\n".getBytes());
            for (Path c : classes.filter(Files::isRegularFile).toList()) {
                // Entry names are paths relative to the classes directory with the platform
                // separator turned into '/', as jar entries require; for example addon\Found.class
                // becomes addon/Found.class on Windows.
                jos.putNextEntry(new JarEntry(out.relativize(c).toString().replace(File.separatorChar, '/')));
                jos.write(Files.readAllBytes(c));
            }
        }
        return jar;
    }

    @Test
    void scanFindsOnlyAnnotatedServerPluginsAndTheStartInitializesThem() throws Exception {
        // Order matters: the addon jar is loaded into the plugin manager before the example plugin
        // is loaded and the server finishes loading, so the scan and the initialization both see
        // the addon.
        CraftServer server = new CraftServer(new MinecraftServer(dir.resolve("world")));
        server.getPluginManager().loadPlugin(pluginJar());
        Example.server = server;
        Example.plugin = server.loadPlugin();
        server.finishLoading();

        List<Class<?>> found = hooks.getServerPluginScanResult();
        // Names are sorted before comparing so scan order does not matter; NotAnnotated, Base, Sub
        // and NoInterface must all be absent.
        assertEquals(List.of("addon.Found", "addon.ViaBase", "addon.ViaSub"), found.stream().map(Class::getName).sorted().toList());
        // Each found plugin was initialized exactly once during startup; getField can read INIT
        // because it is public and static.
        for (Class<?> c : found) assertEquals(1, c.getField("INIT").getInt(null), c.getName());
        // Names are listed as name:version, joined by a comma and a space, with the addon first.
        assertEquals("Addon:1.2, JourneyMap:6.0.0", hooks.getModNames());
        assertEquals("Addon", hooks.getModName("Addon"));
        assertNull(hooks.getModVersion("missing"));
        assertTrue(hooks.isModLoaded("Addon"));
    }

    @Test
    void opCheckChunkStatusesAndReflection() throws Exception {
        ServerHarness h = new ServerHarness(dir);
        assertEquals(CommonPlatformService.Loader.PAPER, hooks.getLoader());
        // The same instance, not merely an equal one: the hook must return the server that the
        // example wraps.
        assertSame(Example.server.getServer(), hooks.getServer());
        assertTrue(hooks.isOp(h.alice));
        assertFalse(hooks.isOp(h.bob));
        // Setting the debug override to Bob's UUID makes him count as an operator without being
        // opped; the teardown clears it again.
        System.setProperty(CommonConstants.DEBUG_OVERRIDE_PROPERTY, h.bob.getStringUUID());
        assertTrue(hooks.isOp(h.bob));

        var world = Example.server.getWorld(h.alice.level());
        // Three chunks along x at different load levels; the expected map shows BORDER reported as
        // FULL, while ENTITY_TICKING and INACCESSIBLE keep their names.
        world.setChunkLoadLevel(0, 0, Chunk.LoadLevel.BORDER);
        world.setChunkLoadLevel(1, 0, Chunk.LoadLevel.ENTITY_TICKING);
        world.setChunkLoadLevel(2, 0, Chunk.LoadLevel.INACCESSIBLE);
        var statuses = new java.util.HashMap<Integer, FullChunkStatus>();
        // Statuses are keyed by chunk x alone, which is enough because all three chunks set here
        // share z = 0.
        hooks.getLoadedChunkStatuses(h.alice.level()).forEach(e -> statuses.put(e.pos().x(), e.status()));
        assertEquals(java.util.Map.of(0, FullChunkStatus.FULL, 1, FullChunkStatus.ENTITY_TICKING, 2, FullChunkStatus.INACCESSIBLE), statuses);

        // The cast also asserts that the Paper service supplies a PaperObfHelper.
        PaperObfHelper obf = (PaperObfHelper) hooks.getObfHelper();
        assertEquals("position", obf.findField(ServerPlayer.class, "position").getName());
        // A miss is reported differently by the two lookups: an unknown field name throws, while
        // an unknown method name returns null.
        assertThrows(IllegalArgumentException.class, () -> obf.findField(ServerPlayer.class, "nope"));
        assertNull(obf.findMethod(ServerPlayer.class, "nope"));
    }
}
