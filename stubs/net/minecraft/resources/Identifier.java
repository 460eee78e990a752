// Stand-in for the game's Identifier (resource identifier, namespace:path), which cannot be had here.
package net.minecraft.resources;

public record Identifier(String getNamespace, String getPath) implements Comparable<Identifier> {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /**
     * Does no character check on namespace or path, unlike the game, which throws on an invalid
     * identifier.
     */
    public static Identifier parse(String id) {
        int i = id.indexOf(':');
        return i < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, i), id.substring(i + 1));
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }

    @Override
    public int compareTo(Identifier o) {
        int c = getPath.compareTo(o.getPath);
        return c != 0 ? c : getNamespace.compareTo(o.getNamespace);
    }
}
