// Stand-in for Bukkit's PluginManager (loaded plugins and event dispatch), which cannot be had here.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Registered(Plugin plugin, Listener listener, Method method, Class<?> eventType) {
    }

    private final Server server;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Registered> handlers = new CopyOnWriteArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    /** Adds a plugin built by the server; it is not enabled here. */
    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    /** Loads a plugin jar (its paper-plugin.yml names the main class) in its own class loader. */
    public Plugin loadPlugin(File jar) throws Exception {
        PluginMeta meta;
        try (JarFile jf = new JarFile(jar); InputStream in = jf.getInputStream(jf.getEntry("paper-plugin.yml"))) {
            meta = PluginMeta.read(in);
        }
        URLClassLoader loader = new URLClassLoader(new java.net.URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName(meta.getMainClass(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, meta);
        addPlugin(plugin);
        return plugin;
    }

    /** Registers every {@code @EventHandler} method with one event parameter. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class; Bukkit also takes inherited public
        // ones.
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Registered(plugin, listener, m, m.getParameterTypes()[0]));
            }
        }
    }

    /** Calls each handler of the event's type; a handler's failure is logged, the others still run. */
    public void callEvent(Event event) {
        // Handlers run in registration order; Bukkit orders them by priority.
        for (Registered r : handlers) {
            if (!r.eventType().isInstance(event)) continue;
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
                r.plugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + r.plugin().getName(), cause);
            }
        }
    }
}
