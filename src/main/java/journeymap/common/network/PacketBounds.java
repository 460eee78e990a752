package journeymap.common.network;

/**
 * Checks on counts and enum ordinals read from packets, before they size a list or index an
 * array. A bad value fails the decode.
 */
public final class PacketBounds {
    /**
     * Static checks only; no instances.
     */
    private PacketBounds() {
    }

    /** Returns the size when it lies in [0, max]. */
    public static int validateSize(int size, int max, String field) {
        // max is inclusive, so with max 100 a size of 100 passes and 101 throws.
        if (size < 0 || size > max) {
            throw new IllegalArgumentException(field + ": size " + size + " outside [0, " + max + "]");
        }
        return size;
    }

    /** Returns the ordinal when it lies in [0, count). */
    public static int validateOrdinal(int ordinal, int count, String field) {
        // count is exclusive, as with the length of an enum's values().
        if (ordinal < 0 || ordinal >= count) {
            throw new IllegalArgumentException(field + ": ordinal " + ordinal + " outside [0, " + count + ")");
        }
        return ordinal;
    }
}
