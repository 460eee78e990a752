package journeymap.common.event;

import journeymap.common.Journeymap;
import journeymap.common.util.PermissionsManager;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

/**
 * Watches the op and deop commands (from a player or the console): the target, if online, gets
 * the permissions and scopes of their new status. The events come before the command runs, so
 * the new status is taken from the command (a player the admin config lists stays an admin).
 */
public class PaperOpListener implements Listener {
    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        onCommand(event.getMessage());
    }

    @EventHandler
    public void onServerCommand(ServerCommandEvent event) {
        onCommand(event.getCommand());
    }

    private void onCommand(String command) {
        // Strips a leading slash and the minecraft: namespace, so "/minecraft:op Steve" and the
        // console's "op Steve" both match. Any other number of words is ignored.
        String[] words = command.trim().replaceFirst("^/", "").replaceFirst("^minecraft:", "").split("\\s+");
        if (words.length != 2 || !(words[0].equals("op") || words[0].equals("deop"))) {
            return;
        }
        // Exact name only; a target who is offline or unknown gets nothing.
        Player target = Bukkit.getPlayerExact(words[1]);
        if (target instanceof CraftPlayer craftPlayer) {
            // On deop, a player named in the admin config keeps admin status.
            boolean admin = words[0].equals("op") || PermissionsManager.getInstance().isListedAdmin(craftPlayer.getHandle());
            Journeymap.getInstance().getDispatcher().sendClientPermissions(craftPlayer.getHandle(), admin);
            Journeymap.getInstance().getDispatcher().sendAvailableScopes(craftPlayer.getHandle(), admin);
        }
    }
}
