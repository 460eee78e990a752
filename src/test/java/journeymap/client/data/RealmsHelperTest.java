/*
 * Checks how the client picks the JourneyMap world folder while on a Realm. join() starts a client
 * connected to a server and puts a RealmsMainScreen, listing two Realms, in the connection's
 * post-disconnect screen. The tests then select Realms on that screen and read RealmsHelper and
 * FileHandler.getJMWorldDir. A listed Realm's name becomes the folder name. A Realm without a name
 * falls back to the owner and id. With no listed Realm selected, the server's name is used, and a
 * singleplayer server overrides it all.
 */
package journeymap.client.data;

import com.mojang.realmsclient.RealmsMainScreen;
import com.mojang.realmsclient.dto.RealmsServer;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;

import journeymap.client.JourneymapClientStart;
import journeymap.client.io.FileHandler;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.example.Example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** C11: on a Realm, the world's data folder is named by the Realm. */
class RealmsHelperTest {
    /**
     * A fixed owner makes the fallback folder name predictable.
     */
    static final UUID OWNER = new UUID(0, 0xabcd);
    @TempDir
    Path dir;
    Minecraft mc;
    RealmsMainScreen realms = new RealmsMainScreen();

    /** The client started; the player joins a server from the Realms list, which holds two Realms. */
    @BeforeEach
    void join() {
        mc = Example.startClient(dir);
        mc.currentServer = new ServerData("Realm", "realms.invalid");
        mc.connection = new ClientPacketListener();
        // RealmsHelper finds the Realms list through this screen; another screen there means no
        // Realm.
        mc.connection.postDisconnectScreen = realms;
        // The name holds a double space, an apostrophe and '#', which the folder name replaces.
        realms.getServerList().add(new RealmsServer(7, "Bob's  Realm #1", OWNER));
        // A Realm with no name, used to show the owner-and-id fallback.
        realms.getServerList().add(new RealmsServer(9, null, OWNER));
    }

    File mp(String name) {
        return new File(dir.toFile(), "journeymap/data/mp/" + name);
    }

    @Test
    void c11TheRealmJoinedNamesTheWorldFolder() {
        // Only the id is matched against the list, so the listed name is used, not "stale".
        realms.select(new RealmsServer(7, "stale", OWNER));
        JourneymapClientStart.onJoin();
        WaypointHandler.getInstance().getDao().save(true);
        // Saving waypoints shows the folder is actually created under the listed name.
        assertTrue(new File(mp("Bob~s~Realm~1"), "waypoints.dat").isFile());
        assertEquals(7, RealmsHelper.getCurrentRealmsServerId());
        realms.select(new RealmsServer(9, "stale", OWNER));
        // Realm 9 has no name, so the folder is "Realms_" plus owner, a dot and the id.
        assertEquals(mp("Realms_" + OWNER + ".9"), FileHandler.getJMWorldDir(mc));
    }

    @Test
    void notOnARealmWhenNothingOrAnUnlistedRealmIsSelectedOrTheScreenIsAnother() {
        assertFalse(RealmsHelper.isOnRealmsServer());
        // Nothing is selected yet, so the folder takes the ServerData name.
        assertEquals(mp("Realm"), FileHandler.getJMWorldDir(mc));
        realms.select(new RealmsServer(3, "gone", OWNER));
        // Id 3 is not in the list, so there is no current Realm.
        assertEquals(-1, RealmsHelper.getCurrentRealmsServerId());
        mc.connection.postDisconnectScreen = new RealmsScreen(Component.literal("other")) {};
        assertNull(RealmsHelper.getCurrentRealmsServerName());
        mc.connection.postDisconnectScreen = realms;
        realms.select(new RealmsServer(7, "", OWNER));
        // A singleplayer server wins over the Realm selection and gives an sp folder named after
        // its save.
        mc.singleplayerServer = new MinecraftServer(dir.resolve("saves/New World"));
        assertNull(RealmsHelper.getRealmsServerXaeroId());
        assertEquals(new File(dir.toFile(), "journeymap/data/sp/New World"), FileHandler.getJMWorldDir(mc));
    }
}
