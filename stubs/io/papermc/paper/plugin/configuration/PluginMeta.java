// Stand-in for Paper's PluginMeta (a plugin's name, version and classes from its yml), which cannot be had here.
package io.papermc.paper.plugin.configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public record PluginMeta(String name, String version, String mainClass, String bootstrapper) {
    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMainClass() {
        return mainClass;
    }

    /** Reads the top-level "key: value" lines of a plugin yml. */
    public static PluginMeta read(InputStream in) throws IOException {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                int i = line.indexOf(':');
                if (i > 0 && !line.startsWith(" ") && !line.startsWith("#")) {
                    map.put(line.substring(0, i).trim(), line.substring(i + 1).trim().replaceAll("^['\"]|['\"]$", ""));
                }
            }
        }
        return new PluginMeta(map.get("name"), map.get("version"), map.get("main"), map.get("bootstrapper"));
    }
}
