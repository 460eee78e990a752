/*
 * For each loaded Bukkit plugin, the scanner finds the plugin's jar through its class loader and
 * reads every class file with ASM, skipping method bodies, to spot the annotation by its
 * descriptor. Only annotated classes are then loaded, through the plugin's own class loader and
 * without initialization, and those assignable to IServerPlugin are kept. Failures are logged and
 * skipped, so one bad jar or class does not stop the others from being scanned.
 */
package journeymap.common.helpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.common.Journeymap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Server-side scanner for JourneyMap server plugins. Scans loaded Bukkit plugins for
 * any class that implements {@code IServerPlugin} and carries {@code @JourneyMapPlugin}.
 */
public final class PaperPluginScanner {

    /**
     * JVM descriptor form of the annotation type, which is the form ASM reports in
     * visitAnnotation.
     */
    private static final String JM_PLUGIN_ANNOTATION_DESC = Type.getDescriptor(JourneyMapPlugin.class);

    private PaperPluginScanner() {
    }

    /**
     * Scans every loaded Bukkit plugin's classloader for JourneyMap server plugins.
     */
    public static List<Class<?>> scanForJourneyMapPlugins() {
        List<Class<?>> hits = new ArrayList<>();
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            ClassLoader cl = plugin.getClass().getClassLoader();
            // Best-effort: walk URLs looking for jars.
            File jar = pluginJarFile(plugin);
            // Plugins whose jar cannot be located are skipped without any log entry.
            if (jar != null) {
                scanJar(jar, cl, hits);
            }
        }
        return hits;
    }

    private static void scanJar(File jar, ClassLoader cl, List<Class<?>> out) {
        try (JarFile jf = new JarFile(jar)) {
            Enumeration<JarEntry> e = jf.entries();
            while (e.hasMoreElements()) {
                JarEntry entry = e.nextElement();
                // Resources, manifests and other non-class entries are ignored.
                if (!entry.getName().endsWith(".class")) continue;
                try (InputStream in = jf.getInputStream(entry)) {
                    ClassReader reader = new ClassReader(in);
                    AnnotationFinder finder = new AnnotationFinder();
                    // Only the class header and class-level annotations are needed, so code, debug
                    // info and stack frames are skipped to speed up reading.
                    reader.accept(finder, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    // Both the annotation and a class name are required. IServerPlugin is checked
                    // on the loaded class, so it may come through a superclass or a parent interface.
                    if (!finder.found || finder.className == null) continue;

                    try {
                        // Passing false means static initializers do not run during the scan, and
                        // using the plugin's loader lets the class resolve against that plugin's
                        // own dependencies.
                        Class<?> loaded = Class.forName(finder.className, false, cl);
                        if (IServerPlugin.class.isAssignableFrom(loaded)) out.add(loaded);
                    } catch (ClassNotFoundException cnfe) {
                        Journeymap.getLogger().warn("Discovered @JourneyMapPlugin class {} in plugin {} but could not load via its classloader: {}",
                                finder.className, jar.getName(), cnfe.getMessage());
                    }
                }
            }
        } catch (IOException ex) {
            // An IOException from any entry ends the scan of this whole jar, but the loop over
            // plugins carries on with the next one.
            Journeymap.getLogger().warn("Failed to scan {} for JM plugins: {}", jar, ex.getMessage());
        }
    }

    private static File pluginJarFile(Plugin plugin) {
        // Best-effort via ClassLoader URLs.
        ClassLoader cl = plugin.getClass().getClassLoader();
        // Class loaders that are not URLClassLoaders give no jar, so their plugins are not
        // scanned.
        if (cl instanceof URLClassLoader urlCl) {
            for (URL url : urlCl.getURLs()) {
                // The first local URL ending in ".jar" is taken, and any later URLs are ignored.
                if (url.getProtocol().equals("file") && url.getPath().endsWith(".jar")) {
                    try {
                        return new File(url.toURI());
                    } catch (Exception ex) {
                        // A URL that cannot be turned into a File gives null at once, without
                        // trying any later URLs.
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A new finder is made for each class file, so its fields describe only the class that was
     * just read.
     */
    private static final class AnnotationFinder extends ClassVisitor {
        boolean found;
        String className;

        AnnotationFinder() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String sig, String sup, String[] ifs) {
            // Converts the internal name to the dotted form Class.forName expects, for example
            // "a/b/C$D" becomes "a.b.C$D".
            this.className = Type.getObjectType(name).getClassName();
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            // Called only for class-level annotations; the visible flag is not checked, so
            // invisible annotations also count.
            if (JM_PLUGIN_ANNOTATION_DESC.equals(descriptor)) {
                this.found = true;
            }
            // Returning null tells ASM to skip the annotation's values, since only its presence
            // matters.
            return null;
        }
    }
}
