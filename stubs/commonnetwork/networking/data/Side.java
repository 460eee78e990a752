// Stand-in for the networking library's Side (client or server end), which cannot be had here.
package commonnetwork.networking.data;

public enum Side {
    CLIENT,
    SERVER
}
