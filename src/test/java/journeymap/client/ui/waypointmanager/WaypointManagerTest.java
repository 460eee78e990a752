/*
 * Drives the waypoint manager screen the way a player would. Its key opens it, rendering lays out
 * the group, waypoint and dimension panels, and clicks at row positions select, drag or
 * double-click rows. There are two setups. openLocal builds a world whose server lacks the mod and
 * saves waypoints locally. The Example-based tests start a server, join a client, and check what
 * reached the player's server record. The row helpers render before looking up a slot, so they see
 * the current layout. The list's sort and hide choices are stored on the shared All group and
 * cleared after each test so they do not leak into the next.
 */
package journeymap.client.ui.waypointmanager;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import journeymap.client.JourneymapClientStart;
import journeymap.client.ui.Gui;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerButton;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectButton;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSlot;
import journeymap.client.ui.waypointmanager.group.GroupPanel;
import journeymap.client.ui.waypointmanager.group.GroupSlot;
import journeymap.client.ui.waypointmanager.waypoint.DimensionPanel;
import journeymap.client.ui.waypointmanager.waypoint.DimensionSlot;
import journeymap.client.ui.waypointmanager.waypoint.WaypointPanel;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;
import journeymap.example.Example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** C3: the waypoint manager opened by its key in the joined client, and the rules of its lists and actions. */
class WaypointManagerTest {
    /**
     * Dimension key given to most test waypoints; the dimension drop-down and dimension rows
     * compare against keys of this form.
     */
    static final String OVERWORLD = "minecraft:overworld";
    /**
     * Fresh for each test; openLocal roots the Minecraft instance here and the server tests put
     * server and client directories beneath it.
     */
    @TempDir
    Path dir;
    /**
     * Singleton group store shared by every test; group() registers new groups into it under the
     * player's own scope.
     */
    final WaypointGroupStore groups = WaypointGroupStore.getInstance();

    /** The list settings live on the shared All group. */
    @AfterEach
    void clearListSettings() {
        ((WaypointGroupImpl) WaypointGroupStore.ALL).getSettings().getDisplaySettings().clear();
    }

    /**
     * Every waypoint sits at height 64 and z 0, so with the player at the origin its x alone is
     * its distance; the distance sort test relies on x values 10, 20 and 30 giving that order.
     */
    static ClientWaypointImpl wp(String name, int x, String dim) {
        return new ClientWaypointImpl(new WaypointImpl(name, new BlockPos(x, 64, 0), dim));
    }

    /**
     * Presses B and ticks once so the press takes effect before the screen is read; the cast
     * throws ClassCastException if the key did not open the manager.
     */
    static WaypointManager open() {
        Minecraft.getInstance().pressKey('B', 0);
        Minecraft.getInstance().tick();
        return (WaypointManager) Minecraft.getInstance().screen;
    }

    /** A world without the mod on its server, the player at the origin, the waypoints saved; the manager opened. */
    WaypointManager openLocal(ClientWaypointImpl... waypoints) {
        // The server data, level and player are set before onJoin, which reads the joined world,
        // and waypoints are saved only after the join so they go to the store it prepared.
        Minecraft mc = new Minecraft(dir.toFile());
        JourneymapClientStart.init();
        mc.currentServer = new ServerData("Vanilla", "localhost");
        mc.level = new ClientLevel(-64, 384);
        mc.player = new LocalPlayer(new GameProfile(UUID.randomUUID(), "Alice"), mc.level);
        JourneymapClientStart.onJoin();
        for (ClientWaypointImpl wp : waypoints) WaypointStore.getInstance().save(wp, true, WaypointScope.self());
        return open();
    }

    /**
     * The lock is set before the group enters the store; the manager's group list shows a new
     * group only after a refresh.
     */
    WaypointGroupImpl group(String name, boolean locked) {
        WaypointGroupImpl group = new WaypointGroupImpl("journeymap", name);
        group.setLocked(locked);
        groups.put(group, WaypointScope.self());
        return group;
    }

    /**
     * Rendering at (-1, -1), off every widget, lays out the panels with current data; the first
     * slot whose group name matches exactly is returned, and NoSuchElementException is thrown when
     * no row shows it, as when a hide setting removed the group.
     */
    static GroupSlot groupRow(String name) {
        Minecraft.getInstance().render(-1, -1);
        GroupPanel<?> panel = Gui.widgets(GroupPanel.class).getFirst();
        return panel.getRootSlots().stream().map(GroupSlot.class::cast).filter(s -> s.getGroup().getName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Same lookup on the waypoint panel; only root slots are searched and names must match
     * exactly, case included.
     */
    static WaypointSlot row(String name) {
        Minecraft.getInstance().render(-1, -1);
        WaypointPanel<?> panel = Gui.widgets(WaypointPanel.class).getFirst();
        return panel.getRootSlots().stream().map(WaypointSlot.class::cast).filter(s -> s.getWaypoint().getName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Clicks 80 pixels in and 6 down from the row's corner, inside the row; with MOD_CONTROL a
     * click toggles that row in the selection instead of replacing it, which the delete test
     * relies on.
     */
    static void click(String waypoint, int modifiers) {
        WaypointSlot row = row(waypoint);
        Minecraft.getInstance().click(row.getX() + 80, row.getY() + 6, modifiers);
    }

    /**
     * Both rows are looked up, each with its own render, before the drag from one to the other
     * starts.
     */
    static void drag(String waypoint, String group) {
        WaypointSlot from = row(waypoint);
        GroupSlot to = groupRow(group);
        Minecraft.getInstance().drag(from.getX() + 80, from.getY() + 6, to.getX() + 80, to.getY() + 6);
    }

    /**
     * Reads the manager's view model rather than widgets, so the result already reflects search,
     * dimension filter, group filter and sort.
     */
    static List<String> names(WaypointManager manager) {
        return manager.getView().waypoints().stream().map(WaypointRowState::name).toList();
    }

    static List<String> groupNames(WaypointManager manager) {
        return manager.getView().groups().stream().map(GroupRowState::name).toList();
    }

    /**
     * A command creates Home on the server; + with a typed name and Save creates group Caves, and
     * dragging Home onto that row must change Home's stored group id and give Caves a count of one
     * in the view.
     */
    @Test
    void managerOpenedByItsKeyMovesAWaypointIntoANewGroupOnTheServer() throws Exception {
        Example.startServer(dir.resolve("server"));
        Example.startClient(dir.resolve("client"));
        ServerPlayer alice = Example.joinClient("Alice");
        try {
            Example.command(alice, "/jmwaypoint Home 10 64 -20");
            WaypointManager manager = open();
            Gui.click("+");
            Minecraft.getInstance().type("Caves");
            Gui.click("Save");
            var record = PlayerWaypointData.getPlayerWaypointData().getRecord(alice);
            // The guid is read back from the server record because the client made the group by
            // name only.
            String caves = record.getGroups().values().stream().filter(g -> g.getName().equals("Caves")).findFirst().orElseThrow().getGuid();
            drag("Home", "Caves");
            // The record holds a single waypoint, so its first value is Home.
            assertEquals(caves, record.getWaypoints().values().iterator().next().getGroupId());
            assertEquals(1, manager.getView().groups().stream().filter(g -> g.guid().equals(caves)).findFirst().orElseThrow().count());
        } finally {
            // Stops server and client even when an assertion fails, so the next test starts from
            // nothing.
            Example.stop();
        }
    }

    /**
     * Renders first, then returns the root slot at the index; an index past the panel's rows
     * throws IndexOutOfBoundsException.
     */
    static DimensionSlot dimensionRow(int index) {
        Minecraft.getInstance().render(-1, -1);
        DimensionPanel<?> panel = Gui.widgets(DimensionPanel.class).getFirst();
        return panel.getRootSlots().get(index);
    }

    /**
     * With only Home selected, the dimension panel shows rows; clicking row 1 and pressing its
     * check boxes must add the nether to Home's dimensions on the server and make it primary, and
     * a second waypoint added with control hides the panel.
     */
    @Test
    void dimensionRowsOfTheOneSelectedWaypointReachTheServer() throws Exception {
        String nether = "minecraft:the_nether";
        Example.startServer(dir.resolve("server"));
        Example.startClient(dir.resolve("client"));
        ServerPlayer alice = Example.joinClient("Alice");
        try {
            Example.command(alice, "/jmwaypoint Home 10 64 -20");
            // A nether waypoint is saved so the test can expect the nether at dimension row 1.
            WaypointStore.getInstance().save(wp("Portal", 20, nether), true, WaypointScope.self());
            open();
            click("Home", 0);
            Minecraft.getInstance().click(dimensionRow(1).getX() + 20, dimensionRow(1).getY() + 6, 0);
            // Every check box in the row is pressed once, however many there are.
            dimensionRow(1).getLayout().visitWidgets(w -> {
                if (w instanceof CheckBox box) Gui.click(box, 0);
            });
            WaypointImpl home = PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().values().stream()
                    .filter(w -> w.getName().equals("Home")).findFirst().orElseThrow();
            assertEquals(Set.of(OVERWORLD, nether), home.getDimensions());
            assertEquals(nether, home.getPrimaryDimension());
            click("Portal", KeyEvent.MOD_CONTROL);
            assertFalse(Gui.widgets(DimensionPanel.class).getFirst().visible);
        } finally {
            Example.stop();
        }
    }

    /**
     * The native groups All, Default, Death and Temporary keep the first four places. Custom
     * groups sort by name ignoring case (Alpha, beta, Zeta), the header pressed again reverses
     * them, and Count orders by size with ties in name order: Alpha and Zeta hold none, beta two.
     */
    @Test
    void groupsListTheNativeOnesFirstThenTheOthersSortedAndHiddenBySettings() {
        ClientWaypointImpl home = wp("Home", 5, OVERWORLD), mine = wp("Mine", 6, OVERWORLD);
        WaypointManager manager = openLocal();
        WaypointGroupImpl beta = group("beta", false), alpha = group("Alpha", false);
        group("Zeta", false);
        home.setGroupId(beta.getGuid());
        mine.setGroupId(beta.getGuid());
        // The waypoints are added after the manager opened, so refresh is needed before the counts
        // change.
        WaypointStore.getInstance().bulkAdd(List.of(home, mine, wp("Lake", 1, OVERWORLD)));
        manager.refresh();
        List<String> natives = List.of("All", "Default", "Death", "Temporary");
        assertEquals(List.of("Alpha", "beta", "Zeta"), groupNames(manager).subList(4, 7));
        assertEquals(natives, groupNames(manager).subList(0, 4));
        Gui.click("Name \u25B2");
        assertEquals(List.of("Zeta", "beta", "Alpha"), groupNames(manager).subList(4, 7));
        Gui.click("Count");
        assertEquals(List.of("Alpha", "Zeta", "beta"), groupNames(manager).subList(4, 7));

        // In the settings popup, Hide empty drops the empty custom groups Alpha and Zeta while the
        // native ones remain, and Hide All removes the All row.
        Gui.click("...");
        Gui.click("Hide empty");
        Gui.click("Hide All");
        Gui.click("Save");
        assertEquals(List.of("Default", "Death", "Temporary", "beta"), groupNames(manager));

        // Enabling the All group must re-enable every waypoint, including the one just disabled.
        mine.setEnabled(false);
        WaypointGroupStore.ALL.setEnabled(true);
        assertTrue(home.isEnabled() && mine.isEnabled());

        // The editor opened by the double click must save without changing the disabled state or
        // the locator bar flag set here.
        beta.setEnabled(false);
        beta.setShowOnLocatorBar(true);
        manager.refresh();
        GroupSlot row = groupRow("beta");
        Minecraft.getInstance().click(row.getX() + 80, row.getY() + 6, 0);
        Minecraft.getInstance().click(row.getX() + 80, row.getY() + 6, 0);
        Gui.click("Save");
        assertTrue(!beta.isEnabled() && beta.isShowOnLocatorBar());
    }

    /**
     * The default order is by name ignoring case, so home comes before Mine. Distance sorts by
     * distance from the origin (x 10, 20, 30), and pressing it again reverses that.
     */
    @Test
    void waypointsAreSearchedFilteredByDimensionAndSorted() {
        WaypointManager manager = openLocal(wp("Mine", 30, OVERWORLD), wp("home", 10, OVERWORLD), wp("Portal", 20, "minecraft:the_nether"));
        assertEquals(List.of("home", "Mine", "Portal"), names(manager));
        Gui.click("Distance");
        assertEquals(List.of("home", "Portal", "Mine"), names(manager));
        Gui.click("Distance \u25B2");
        assertEquals(List.of("Mine", "Portal", "home"), names(manager));

        // Typing M keeps names containing m in any case (Mine, home) and drops Portal; backspace
        // clears the search before the drop-down narrows the list to the nether.
        Gui.click(Gui.widgets(EditBox.class).getFirst(), 0);
        Minecraft.getInstance().type("M");
        assertEquals(List.of("Mine", "home"), names(manager));
        Minecraft.getInstance().pressKey(KeyEvent.KEY_BACKSPACE, 0);
        Gui.click(Gui.widgets(DropDownButton.class).getFirst(), 0);
        Gui.click("minecraft:the_nether");
        assertEquals(List.of("Portal"), names(manager));
    }

    /**
     * Control-clicks toggle rows: A, then B added, Global added, B removed, leaving A and Global.
     * Global comes from the global overlay, so the dialog asks about one waypoint and Cancel
     * leaves all three.
     */
    @Test
    void deletingTheSelectionSkipsGlobalWaypoints() {
        ClientWaypointImpl global = wp("Global", 3, OVERWORLD);
        WaypointManager manager = openLocal(wp("A", 1, OVERWORLD), wp("B", 2, OVERWORLD));
        WaypointStore.getInstance().loadGlobalOverlay(List.of(global));
        manager.refresh();
        click("A", 0);
        click("B", KeyEvent.MOD_CONTROL);
        click("Global", KeyEvent.MOD_CONTROL);
        click("B", KeyEvent.MOD_CONTROL);
        Gui.click("Delete");
        assertEquals("Delete the selected waypoint?", Minecraft.getInstance().screen.getTitle().getString());
        Gui.click("Cancel");
        assertEquals(List.of("A", "B", "Global"), names(manager));

        // After the first check box is pressed, the first Delete opens the dialog and the second
        // confirms it. A and B leave the local store, while Global stays listed.
        Gui.click(Gui.widgets(CheckBox.class).getFirst(), 0);
        Gui.click("Delete");
        Gui.click("Delete");
        assertEquals(List.of("Global"), names(manager));
        assertEquals(0, WaypointHandler.getInstance().getDao().getWaypoints().size());
    }

    /**
     * Selecting Default filters the list to that group. Drags onto the locked group and onto Death
     * are both refused, leaving A in Default, and transfer returns false for a locked target. A
     * drag onto Open succeeds, and A then drops out of the Default-filtered list.
     */
    @Test
    void waypointsAreNotMovedIntoALockedGroup() {
        ClientWaypointImpl a = wp("A", 1, OVERWORLD);
        WaypointManager manager = openLocal(a);
        WaypointGroupImpl locked = group("Locked", true), open = group("Open", false);
        manager.refresh();
        GroupSlot defaultRow = groupRow("Default");
        Minecraft.getInstance().click(defaultRow.getX() + 80, defaultRow.getY() + 6, 0);
        drag("A", "Locked");
        drag("A", "Death");
        assertEquals(WaypointGroupStore.DEFAULT.getGuid(), a.getGroupId());
        assertFalse(manager.transfer(a, locked));
        drag("A", "Open");
        assertEquals(open.getGuid(), WaypointHandler.getInstance().getDao().getWaypoints().get(a.getGuid()).getGroupId());
        assertEquals(List.of(), names(manager));
    }

    /** Presses the widget of the group row that bears the label. */
    static void clickInRow(String group, String label) {
        // Presses every widget in the row whose label matches, not only the first.
        groupRow(group).getLayout().visitWidgets(w -> {
            if (w.getMessage().getString().equals(label)) Gui.click(w, 0);
        });
    }

    /**
     * Looks the row up twice, rendering each time, and clicks at the usual offset inside it.
     */
    static void pressRow(String group) {
        Minecraft.getInstance().click(groupRow(group).getX() + 80, groupRow(group).getY() + 6, 0);
    }

    /** A double click on the row opens the group editor. */
    static void edit(String group) {
        pressRow(group);
        pressRow(group);
    }

    static void backspace(int times) {
        for (int i = 0; i < times; i++) Minecraft.getInstance().pressKey(KeyEvent.KEY_BACKSPACE, 0);
    }

    /**
     * Caves starts with the four-letter description Dark, so four backspaces empty it, and the
     * saved description must be null rather than an empty string.
     */
    @Test
    void groupEditorSavesItsChoicesAndGroupsGoWithWhatTheirPopupSays() {
        ClientWaypointImpl gold = wp("Gold", 1, OVERWORLD), diamonds = wp("Diamonds", 2, OVERWORLD), camp = wp("Camp", 3, OVERWORLD), boat = wp("Boat", 4, OVERWORLD);
        WaypointManager manager = openLocal();
        WaypointGroupImpl ores = group("Ores", true), caves = group("Caves", false);
        caves.setDescription("Dark");
        gold.setGroupId(ores.getGuid());
        diamonds.setGroupId(ores.getGuid());
        camp.setGroupId(WaypointGroupStore.TEMP.getGuid());
        boat.setGroupId(WaypointGroupStore.TEMP.getGuid());
        WaypointStore.getInstance().bulkAdd(List.of(gold, diamonds, camp, boat));
        manager.refresh();

        edit("Caves");
        Gui.click("Description");
        backspace(4);
        Gui.click("Save");
        Gui.click(Gui.widgets(ColorPickerButton.class).getFirst(), 0);
        Gui.click(Gui.widgets(EditBox.class).getFirst(), 0);
        // END puts the cursor after the six hex digits so six backspaces clear them before 3366FF
        // is typed; the check masks off the alpha byte.
        Minecraft.getInstance().pressKey(KeyEvent.KEY_END, 0);
        backspace(6);
        Minecraft.getInstance().type("3366FF");
        Gui.click("Save");
        Gui.click("Group colour");
        Gui.click(Gui.widgets(ImageSelectButton.class).getFirst(), 0);
        Gui.click(Gui.widgets(ImageSlot.class).getLast(), 0);
        Gui.click("Save");
        Gui.click("Save");
        // The final Save closes the editor and must return to the same manager instance, not a new
        // screen.
        assertSame(manager, Minecraft.getInstance().screen);
        assertNull(caves.getDescription());
        assertEquals(0x3366FF, caves.getColor() & 0xFFFFFF);

        // Deleting the locked Ores group from its row keeps Gold and Diamonds and moves them to
        // Default, while deleting Temporary through its editor removes Camp and Boat with it.
        clickInRow("Ores", "Delete group");
        Gui.click("Delete");
        edit("Temporary");
        Gui.click("Delete");
        Gui.click("Delete");
        assertEquals(List.of("Gold", "Diamonds"), WaypointStore.getInstance().getAll().stream().map(ClientWaypointImpl::getName).toList());
        assertEquals(WaypointGroupStore.DEFAULT.getGuid(), WaypointHandler.getInstance().getDao().getWaypoints().get(gold.getGuid()).getGroupId());
    }

    /**
     * After choosing Default, Select all's check box must be off, since the selection follows the
     * group filter. Sharing 300 waypoints is more than one packet, and all of them must reach
     * Bob's pending list.
     */
    @Test
    void selectAllFollowsTheSelectionSharesGoInPacketsAndTheListsFollowTheServer() throws Exception {
        Example.startServer(dir.resolve("server"));
        Example.startClient(dir.resolve("client"));
        ServerPlayer alice = Example.joinClient("Alice"), bob = Example.join("Bob");
        try {
            WaypointStore.getInstance().bulkAdd(IntStream.range(0, 300).mapToObj(i -> wp("W" + i, i, OVERWORLD)).toList());
            WaypointManager manager = open();
            Gui.click("Select all");
            pressRow("Default");
            assertFalse(Gui.widgets(CheckBox.class).getFirst().getToggled());
            pressRow("All");
            Gui.click("Select all");
            Gui.click("Share");
            Gui.click("Select all");
            Gui.click("Share");
            assertEquals(300, PlayerWaypointData.getPlayerWaypointData().getRecord(bob).getPendingWaypoints().size());

            // After the command the list holds only Home, so the listing follows the server rather
            // than the 300 added on the client. Deleting Default through its editor must empty
            // both the list and Alice's server record.
            Example.command(alice, "/jmwaypoint Home 10 64 -20");
            assertEquals(List.of("Home"), names(manager));
            edit("Default");
            Gui.click("Delete");
            Gui.click("Delete");
            assertEquals(List.of(), names(manager));
            assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().isEmpty());
        } finally {
            Example.stop();
        }
    }
}
