// Stand-in for the game's ResourceKey (a typed registry key), which cannot be had here.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
    public static <T> ResourceKey<T> create(Identifier location) {
        return new ResourceKey<>(location);
    }

    @Override
    public String toString() {
        // The game's form also names the registry.
        return "ResourceKey[" + location + "]";
    }
}
