/*
 * Checks that journeymap.mixins.json and the compiled mixin classes agree. Entries under "client"
 * must start with client., entries under "mixins" must start with server., and no entry may appear
 * twice. The listed names must then equal the top-level class files found in the client and server
 * mixin folders.
 */
package journeymap.common.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import journeymap.common.mixin.server.ChunkMapAccessor;

import org.junit.jupiter.api.Test;

class MixinConfigTest {
    @Test
    void configNamesEveryMixinClassOnItsSide() throws Exception {
        JsonObject config;
        try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/journeymap.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        assertEquals("journeymap.common.mixin", config.get("package").getAsString());
        Set<String> listed = new HashSet<>();
        // Set.add returns false for a name already seen, so a duplicate entry fails the assertion.
        config.getAsJsonArray("client").forEach(e -> assertTrue(e.getAsString().startsWith("client.") && listed.add(e.getAsString())));
        config.getAsJsonArray("mixins").forEach(e -> assertTrue(e.getAsString().startsWith("server.") && listed.add(e.getAsString())));

        Set<String> existing = new HashSet<>();
        for (String side : new String[]{"client", "server"}) {
            // The classes directory is found through ChunkMapAccessor's code source. This assumes
            // the classes are on disk as a folder; for a jar, dir.list() would give null.
            File dir = new File(new File(ChunkMapAccessor.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "journeymap/common/mixin/" + side);
            // Names containing $ are nested or anonymous classes and are skipped. Foo.class in the
            // client folder becomes client.Foo.
            Arrays.stream(dir.list()).filter(n -> n.endsWith(".class") && !n.contains("$")).forEach(n -> existing.add(side + "." + n.replace(".class", "")));
        }
        assertEquals(existing, listed);
    }
}
