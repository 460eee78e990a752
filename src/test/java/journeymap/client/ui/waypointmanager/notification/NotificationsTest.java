/*
 * Has Bob, joined only on the server, submit waypoint shares to Alice, who plays through the
 * client. Checks her chat notice, pending badge, pending list, share settings and the import into
 * the manager. Each test starts a fresh server and client in a temp directory and stops them
 * afterwards. Row lookups scan the open NotificationPanel's slots for a widget labelled with the
 * name, and clicks choose widgets by their exact label.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import journeymap.client.ui.Gui;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.LayoutSlot;
import journeymap.client.ui.waypointmanager.WaypointManager;
import journeymap.client.waypoint.PendingBadgeState;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.network.packets.WaypointShareOperationPacket;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;
import journeymap.example.Example;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** C4: Bob shares with Alice, who plays through the game client; her pending list, share settings, and the import from the manager. */
class NotificationsTest {
    @TempDir
    Path dir;
    /**
     * Alice plays through the client, while Bob has no client, so his shares are sent directly as
     * packets.
     */
    ServerPlayer alice, bob;

    @BeforeEach
    void join() throws Exception {
        Example.startServer(dir.resolve("server"));
        Example.startClient(dir.resolve("client"));
        alice = Example.joinClient("Alice");
        bob = Example.join("Bob");
    }

    @AfterEach
    void stop() {
        Example.stop();
    }

    /**
     * Each name becomes a waypoint at (1, 2, 3) in the overworld encoded with the V1 codec, and
     * all of them go in one Submit from Bob addressed only to Alice.
     */
    void share(String... names) {
        List<CompoundTag> nbts = Arrays.stream(names).map(name -> (CompoundTag) WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, new WaypointImpl(name, new BlockPos(1, 2, 3), "minecraft:overworld")).getOrThrow()).toList();
        Example.send(bob, new WaypointShareOperationPacket(new WaypointShareOperation.Submit(nbts, List.of(alice.getStringUUID()), false)));
    }

    /**
     * Sorted so the assertions do not depend on the record's map order.
     */
    List<String> saved() {
        return PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().values().stream().map(WaypointImpl::getName).sorted().toList();
    }

    /** The widgets of the open list's row that shows the name. */
    List<AbstractWidget> row(String name) {
        // Returns the widgets of the first row that has a widget labelled with the name, in layout
        // order. The AssertionError when none matches lets tests assert a row is gone.
        for (Object o : Gui.widgets(NotificationPanel.class).getFirst().getRootSlots()) {
            LayoutSlot slot = (LayoutSlot) o;
            List<AbstractWidget> widgets = new ArrayList<>();
            slot.getLayout().visitWidgets(widgets::add);
            if (widgets.stream().anyMatch(w -> w.getMessage().getString().equals(name))) return widgets;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Clicks the first widget with exactly this label; NoSuchElementException if the list has
     * none.
     */
    void clickIn(List<AbstractWidget> widgets, String label) {
        Gui.click(widgets.stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow(), 0);
    }

    /**
     * Two shares give a badge of 2 and a chat notice naming the later one, and opening the list
     * with the chat command resets the badge to 0. Accepting Gift saves it and removes its row;
     * the screen's own Accept then closes the screen with Junk still pending.
     */
    @Test
    void sharesReachThePlayerWhoAcceptsOneAndDeclinesOne() {
        share("Gift");
        share("Junk");
        assertEquals("Bob shared the waypoint Junk with you: /jmc pending", Example.client.player.getMessages().getLast().getString());
        assertEquals(2, PendingBadgeState.getCount());
        Example.chat("/jmc pending");
        assertEquals(0, PendingBadgeState.getCount());
        clickIn(row("Gift"), "Accept");
        assertEquals(List.of("Gift"), saved());
        assertThrows(AssertionError.class, () -> row("Gift"));
        Gui.click("Accept");
        assertNull(Example.client.screen);
        assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord(alice).hasPendingWaypoints());
        Example.chat("/jmc pending");
        Gui.click(row("Junk").getFirst(), 0);
        Gui.click("Decline");
        assertFalse(PlayerWaypointData.getPlayerWaypointData().getRecord(alice).hasPendingWaypoints());

        // A chat share from Bob is marked with its source in the row's third widget; one sent
        // under the system name is declined and leaves no row.
        Example.chat("/jmc wpshare Bob [name:\"Cave\", x:1, y:2, z:3, dim:minecraft:overworld]");
        assertEquals("Chat: Bob", row("Cave").get(2).getMessage().getString());
        clickIn(row("Cave"), "Accept");
        Example.chat("/jmc wpshare __system__ [name:\"Trap\", x:1, y:2, z:3, dim:minecraft:overworld]");
        clickIn(row("Trap"), "Decline");
        assertEquals(List.of("Cave", "Gift"), saved());
        assertThrows(AssertionError.class, () -> row("Trap"));

        // More than one packet's worth, answered at once.
        for (int part = 0; part < 2; part++) share(IntStream.range(0, 150).mapToObj(i -> "W" + i).toArray(String[]::new));
        // Two submits of 150 each; Select all and one Accept must save all 300, which with Cave
        // and Gift makes 302.
        Example.chat("/jmc pending");
        Gui.click("Select all");
        Gui.click("Accept");
        assertEquals(302, saved().size());
    }

    /**
     * With Accept shared waypoints off, a later share never becomes pending. Turning it back on
     * and pressing the last widget in Bob's row blocks him, so his next share stays off both the
     * badge and the list. The stored player data records accept on and Bob's UUID as the only
     * blocked sender.
     */
    @Test
    void settingsTurnSharesOffOrBlockASender() {
        Example.chat("/jmc pending");
        Gui.click("Share Settings");
        Gui.click("Accept shared waypoints");
        Gui.click("Save");
        share("Refused");
        assertFalse(PlayerWaypointData.getPlayerWaypointData().getRecord(alice).hasPendingWaypoints());
        Gui.click("Share Settings");
        CheckBox accept = Gui.widgets(CheckBox.class).getFirst();
        assertFalse(accept.getToggled());
        Gui.click(accept, 0);
        Gui.click(row("Bob").getLast(), 0);
        Gui.click("Save");
        share("Blocked");
        assertEquals(0, PendingBadgeState.getCount());
        assertFalse(PlayerWaypointData.getPlayerWaypointData().getRecord(alice).hasPendingWaypoints());
        assertTrue(PlayerData.getPlayerData().getPlayer(alice).isAcceptShares());
        assertEquals(Set.of(bob.getStringUUID()), PlayerData.getPlayerData().getPlayer(alice).getBlockedSenders());
    }

    @Test
    void importedWaypointsJoinTheGroupById_ByName_OrANewOne() throws Exception {
        // A waypoint text file for the nether is written under the client directory. Base, in the
        // file's default set, goes to Default, Ore goes to the existing Mining group, and Portal's
        // set names no group, so a group is made for it. The Ore name comes back with a colon in
        // place of its escape pair, and Broken, whose x is not a number, is expected to be
        // skipped.
        Path world = dir.resolve("client/XaeroWaypoints/Multiplayer_localhost");
        Files.createDirectories(world.resolve("dim%-1"));
        Files.writeString(world.resolve("dim%-1/mw$default_1.txt"), """
                sets:gui.xaero_default:Mining
                waypoint:Base:B:100:64:-200:6:false:0:gui.xaero_default:false:0:0:false
                waypoint:Ore\u00a7\u00a7Iron:O:5:12:7:4:true:0:mining:false:0:0:false
                waypoint:Broken:B:x:64:1:0:false:0:gui.xaero_default:false:0:0:false
                waypoint:Portal:P:1:70:1:12:false:0:Nether stuff:false:0:0:false
                """);
        WaypointGroupImpl mining = new WaypointGroupImpl("journeymap", "Mining");
        WaypointGroupStore.getInstance().put(mining, WaypointScope.self());
        Example.client.pressKey('B', 0);
        Example.client.tick();
        Screen manager = Example.client.screen;
        assertInstanceOf(WaypointManager.class, manager);
        // Importing twice repeats the three waypoints, but the group made by the first run must be
        // reused rather than created again.
        for (int i = 0; i < 2; i++) {
            Gui.click("Import");
            Gui.click("Select all");
            Gui.click("Import");
        }
        assertSame(manager, Example.client.screen);
        List<String> groups = WaypointStore.getInstance().getAll().stream().filter(wp -> wp.getPrimaryDimension().equals("minecraft:the_nether"))
                .map(wp -> wp.getName() + ":" + WaypointGroupStore.getInstance().get(wp.getGroupId()).getName()).toList();
        assertEquals(List.of("Base:Default", "Ore:Iron:Mining", "Portal:Nether stuff"), groups.subList(0, 3));
        assertEquals(groups.subList(0, 3), groups.subList(3, 6));
        assertEquals(1, WaypointGroupStore.getInstance().getAll().stream().filter(g -> g.getName().equals("Nether stuff")).count());
        // Six on Alice's server record: three from each import run.
        assertEquals(6, saved().size());
    }
}
