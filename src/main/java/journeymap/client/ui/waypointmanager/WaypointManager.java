/*
 * Shows and edits the waypoints of the active scope in three columns: groups, the selected group's
 * waypoints, and the dimensions of a single selected waypoint. The user's choices (group, search,
 * dimension filter, selected rows) live in the selection model. Every refresh asks the query
 * service for a view state built from those choices and the stores, then rebuilds the rows from
 * that view. Changes go through the action handler or the stores, and then refresh runs again. The
 * widgets are created in init, so refresh, showDimensions and the mouse handlers need init to have
 * run first.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.SearchTextBox;
import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.waypointmanager.group.EditGroupPopup;
import journeymap.client.ui.waypointmanager.notification.ImportExternalWaypointsScreen;
import journeymap.client.ui.waypointmanager.group.GlobalOverlayGroupSlot;
import journeymap.client.ui.waypointmanager.group.GroupPanel;
import journeymap.client.ui.waypointmanager.group.GroupSettingsPopup;
import journeymap.client.ui.waypointmanager.group.GroupSlot;
import journeymap.client.ui.waypointmanager.group.GroupSlotActions;
import journeymap.client.ui.waypointmanager.waypoint.DimensionPanel;
import journeymap.client.ui.waypointmanager.waypoint.DimensionSlot;
import journeymap.client.ui.waypointmanager.waypoint.EditorOptionsButton;
import journeymap.client.ui.waypointmanager.waypoint.GlobalOverlayWaypointSlot;
import journeymap.client.ui.waypointmanager.waypoint.WaypointPanel;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlot;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlotActions;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.client.waypoint.WaypointScopeSnapshotCache;
import journeymap.client.waypoint.WaypointShareTargetsCache;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupEventManager;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * The waypoint manager: the group list with its sort headers, the selected group's waypoints with
 * search box, dimension filter and sort headers, the dimension rows of the one selected waypoint,
 * the scope selector and the buttons that open its popups. Each change goes to the backend (the world's waypoints file, or the server as a request)
 * and the lists are built again from the stores.
 */
public class WaypointManager extends Screen implements GroupSlotActions, WaypointSlotActions {
    /**
     * Row height of every list, width of the group column, and width of the dimension column on
     * the right, all in pixels.
     */
    private static final int ROW = 18, GROUP_WIDTH = 170, DIM_WIDTH = 120;
    private final WaypointManagerQueryService query = new WaypointManagerQueryService();
    /**
     * The selection starts on the All group.
     */
    private final WaypointManagerSelectionModel selection = new WaypointManagerSelectionModel(WaypointGroupStore.ALL.getGuid());
    private final WaypointManagerActionHandler actions = new WaypointManagerActionHandler(WaypointHandler.getInstance().getBackend());
    /** Sort header buttons by "g:" (groups) or "w:" (waypoints) and the setting's value. */
    private final Map<String, Button> sortButtons = new LinkedHashMap<>();
    /**
     * The last view built from the selection; it stays null until the first refresh, which is why
     * selectedGroup and isSelected check for null.
     */
    private WaypointManagerViewState view;
    /**
     * The group rows last given to the group panel, kept so refresh can tell when those rows must
     * be rebuilt.
     */
    private List<GroupRowState> shownGroups;
    private GroupPanel<GroupSlot> groupPanel;
    private WaypointPanel<WaypointSlot> waypointPanel;
    private DimensionPanel<DimensionSlot> dimensionPanel;
    private DropDownButton dimensions;
    private CheckBox selectAll;

    /**
     * Uses the store's active scope when there is one; otherwise the action handler keeps the
     * scope it was built with.
     */
    public WaypointManager() {
        super(Component.translatable("jm.waypoint.manage_title"));
        if (WaypointStore.getInstance().getActiveScope() != null) {
            actions.setScope(WaypointStore.getInstance().getActiveScope());
        }
    }

    @Override
    protected void init() {
        // The scope selector fills the top strip, and everything else is placed below its height.
        ScopeSelectorPanel scopes = new ScopeSelectorPanel(WaypointStore.getInstance().getAvailableScopes(), actions.getScope(), this::switchScope);
        scopes.build(8, 4, width - 16);
        scopes.visitWidgets(this::addRenderableWidget);
        // right is where the waypoint column starts: an 8-pixel margin, the group column, and an
        // 8-pixel gap, which gives 186.
        int top = 4 + scopes.getHeight(), right = 8 + GROUP_WIDTH + 8;

        LinearLayout groupBar = LinearLayout.horizontal().spacing(2);
        groupBar.addChild(sortButton("g:name", 60));
        groupBar.addChild(sortButton("g:count", 60));
        // The new-group popup's result goes to edited, which stores the group unless its event was
        // cancelled.
        groupBar.addChild(new PopupButton<>(20, 20, Component.literal("+"), () -> new EditGroupPopup(Component.translatable("jm.waypoint.group.new")), this::edited));
        groupBar.addChild(new PopupButton<>(20, 20, Component.literal("..."), GroupSettingsPopup::new, saved -> {
        }));

        // The box starts with the stored search text, so rebuilding the screen keeps the search.
        SearchTextBox search = new SearchTextBox(selection.snapshot().search(), font, 90, 20);
        search.setResponder(text -> {
            selection.setSearch(text);
            refresh();
        });
        dimensions = new DropDownButton("", b -> {
            // Each item's id is either "all" or a dimension id, and it becomes the filter as it
            // stands.
            selection.setDimensionFilter((String) ((DropDownItem) b).getId());
            refresh();
        });
        List<DropDownItem> dims = new ArrayList<>(List.of(new DropDownItem(dimensions, "all", Constants.getString("jm.waypoint.dimensions.all"))));
        // Lists all first, then every distinct dimension of any stored waypoint in sorted order;
        // for example, waypoints in the overworld and the nether give all, then the nether id,
        // then the overworld id.
        WaypointStore.getInstance().getAll().stream().flatMap(wp -> wp.getDimensions().stream()).distinct().sorted()
                .forEach(dim -> dims.add(new DropDownItem(dimensions, dim, dim)));
        dimensions.setItems(dims);
        // Selects or clears only the rows now visible, then rebuilds the view but not the rows,
        // because each row reads its selected state from the view.
        selectAll = new CheckBox(Constants.getString("jm.colorpalette.select_all"), false, b -> {
            selection.setAllSelected(selectAll.getToggled(), view.visibleWaypointGuids());
            view = query.buildViewState(selection.snapshot());
            showDimensions();
        });
        LinearLayout toolbar = LinearLayout.horizontal().spacing(2);
        toolbar.addChild(search);
        toolbar.addChild(dimensions);
        toolbar.addChild(selectAll, LayoutSettings::alignVerticallyMiddle);
        toolbar.addChild(new Button(Constants.getString("jm.waypoint.toggle_all"), b -> {
            // If every visible waypoint is enabled, all of them are disabled; otherwise all are
            // enabled.
            actions.toggleVisibleWaypoints(view.visibleWaypointGuids(), !view.allEnabled());
            refresh();
        }));
        toolbar.addChild(new PopupButton<>(font.width(Component.translatable("jm.waypoint.delete")) + 10, 20, Component.translatable("jm.waypoint.delete"),
                () -> new DeleteConfirmMultiSelectPopup(deletable().size(), view.selectedWaypointGuids().size() - deletable().size()), ok -> {
            // Only an explicit true result deletes, so a closed or cancelled popup changes
            // nothing.
            if (Boolean.TRUE.equals(ok)) {
                actions.deleteWaypoints(deletable());
                selection.clearSelectedWaypoints();
            }
        }));
        Button share = toolbar.addChild(new Button(Constants.getString("jm.waypoint.share"), b -> share()));
        // Sharing needs a scope and a remote backend, and the check is made once, when the screen
        // is built.
        share.active = actions.getScope() != null && WaypointHandler.getInstance().getBackend().isRemote();
        // Chat opens for the first selected waypoint in list order, and does nothing when none is
        // selected.
        toolbar.addChild(new Button(Constants.getString("jm.waypoint.chat"), b -> selected().stream().findFirst()
                .ifPresent(wp -> minecraft.setScreen(new WaypointChat(wp)))));
        toolbar.addChild(new PopupButton<>(font.width(Component.translatable("jm.waypoint.export")) + 10, 20,
                Component.translatable("jm.waypoint.export"), ExportWaypointsPopup::new, done -> {
        }));

        LinearLayout header = LinearLayout.horizontal().spacing(2);
        header.addChild(sortButton("w:name", 90));
        header.addChild(sortButton("w:dist", 60));
        header.addChild(new EditorOptionsButton());
        // The other map mod's waypoints, as a notification list: the ticked ones are imported.
        header.addChild(new PopupButton<>(font.width(Component.translatable("jm.common.waypoint.notification.import")) + 10, 20, Component.translatable("jm.common.waypoint.notification.import"),
                () -> new ImportExternalWaypointsScreen(Component.translatable("jm.waypoint.import.title")), list -> actions.importWaypoints(list, Journeymap.MOD_ID)));

        groupBar.setPosition(8, top);
        toolbar.setPosition(right, top);
        header.setPosition(right, top + 22);
        // Each row is arranged before its widgets are added, so they are registered at their final
        // positions.
        for (LinearLayout row : List.of(groupBar, toolbar, header)) {
            row.arrangeElements();
            row.visitWidgets(this::addRenderableWidget);
        }
        // The group panel is new, so the kept rows are forgotten and the first refresh fills it.
        shownGroups = null;
        groupPanel = addRenderableWidget(new GroupPanel<>(minecraft, this, 8, top + 22, GROUP_WIDTH, height - top - 30, ROW));
        // The waypoint column sits under the toolbar and sort header, and fills the width between
        // the group column and the dimension column.
        waypointPanel = addRenderableWidget(new WaypointPanel<>(minecraft, right, top + 44, width - right - DIM_WIDTH - 16, height - top - 52, ROW));
        dimensionPanel = addRenderableWidget(new DimensionPanel<>(minecraft, DIM_WIDTH, height - top - 52, ROW) {
            @Override
            public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
                // Because of the short-circuit, the dimensions are saved only when the panel
                // itself handled the click.
                return super.mouseClicked(event, doubleClick) && saveDimensions();
            }
        });
        dimensionPanel.setPosition(width - DIM_WIDTH - 8, top + 44);
        refresh();
    }

    /** Builds the view from the stores and the selection, and the rows from the view. */
    public void refresh() {
        WaypointManagerSelectionSnapshot snapshot = selection.snapshot();
        view = query.buildViewState(snapshot);
        // When the query settles on a different group than the selection held, the selection takes
        // that group, so later calls agree with the view.
        if (!view.selectedGroupGuid().equals(snapshot.selectedGroupGuid())) {
            selection.setSelectedGroupGuid(view.selectedGroupGuid());
        }
        // Unchanged group rows are kept, so that a row sees its second click as a double click.
        if (!view.groups().equals(shownGroups)) {
            shownGroups = view.groups();
            WaypointGroupStore groups = WaypointGroupStore.getInstance();
            // Global groups get their own row type; all other groups get the plain row.
            groupPanel.setSlots(view.groups().stream().<GroupSlot>map(row -> groups.isGlobalOverlayGroup(row.guid())
                    ? new GlobalOverlayGroupSlot(groups.get(row.guid()), GROUP_WIDTH, ROW, this)
                    : new GroupSlot(groups.get(row.guid()), GROUP_WIDTH, ROW, this)).toList());
            groupPanel.initSlots();
        }
        // The highlight is cleared and set again on every refresh, even when the rows were kept.
        groupPanel.unselect();
        groupPanel.select(view.selectedGroupGuid());
        // Waypoint rows are built anew on each refresh, with global waypoints again getting their
        // own row type.
        waypointPanel.setSlots(view.waypoints().stream().<WaypointSlot>map(row -> WaypointStore.getInstance().isGlobalOverlayWaypoint(row.guid())
                ? new GlobalOverlayWaypointSlot(row.waypoint(), this)
                : new WaypointSlot(row.waypoint(), this)).toList());
        waypointPanel.initSlots();
        dimensions.setSelectedId(view.dimensionFilter());
        sortButtons.forEach((id, button) -> {
            // The two-character prefix is removed; for example, "w:dist" gives "dist", which is
            // checked against the selected group's waypoint sort.
            String value = id.substring(2);
            boolean groupSort = id.startsWith("g:");
            boolean sorted = groupSort ? query.isGroupSortedBy(value) : query.isWaypointSortedBy(value, selectedGroup());
            boolean asc = groupSort ? query.getGroupSortDir(value) : query.getWaypointSortDir(value, selectedGroup());
            // The label is the column's translation, plus an up triangle for ascending or a down
            // triangle for descending when the column is the active sort.
            button.setMessage(Component.translatable("jm.waypoint.sort." + value).append(Component.literal(sorted ? (asc ? " \u25B2" : " \u25BC") : "")));
        });
        showDimensions();
    }

    /** The Select all box follows the selection; the rows of the dimensions known to the store and the waypoint's own, shown while one waypoint (not a global one) is selected. */
    private void showDimensions() {
        // The box is ticked only when the list is not empty and every visible waypoint is
        // selected, so an empty list leaves it unticked.
        selectAll.setToggled(!view.waypoints().isEmpty() && view.selectedWaypointGuids().containsAll(view.visibleWaypointGuids()));
        // The panel shows only when exactly one waypoint is selected and it is not a global one.
        dimensionPanel.visible = selected().size() == 1 && deletable().size() == 1;
        if (dimensionPanel.visible) {
            ClientWaypointImpl wp = selected().getFirst();
            // The sorted set always holds the waypoint's primary dimension, plus every dimension
            // used by any stored waypoint; each row is ticked when the waypoint has that dimension
            // and marked when it is the primary one.
            Set<String> dims = new TreeSet<>(Set.of(wp.getPrimaryDimension()));
            WaypointStore.getInstance().getAll().forEach(other -> dims.addAll(other.getDimensions()));
            dimensionPanel.setSlots(dims.stream().map(dim -> new DimensionSlot(dim, dim, wp.getDimensions().contains(dim), dim.equals(wp.getPrimaryDimension()))).toList());
            dimensionPanel.initSlots();
        }
    }

    /** The selected waypoint takes the ticked dimensions and the newly checked primary one, and is saved. */
    private boolean saveDimensions() {
        ClientWaypointImpl wp = selected().getFirst();
        // The dimension set is rebuilt from the ticked rows, so unticking a row removes that
        // dimension.
        wp.getDimensions().clear();
        dimensionPanel.getRootSlots().stream().filter(DimensionSlot::isEnabled).forEach(row -> wp.getDimensions().add(row.getDimId()));
        // Only a marked row other than the current primary changes the primary, so a newly checked
        // primary wins over the old mark still present.
        dimensionPanel.getRootSlots().stream().filter(row -> row.isPrimary() && !row.getDimId().equals(wp.getPrimaryDimension()))
                .findFirst().ifPresent(row -> wp.setPrimaryDimension(row.getDimId()));
        WaypointStore.getInstance().save(wp, false, actions.getScope());
        refresh();
        // Returning true tells the panel that the click was handled.
        return true;
    }

    public WaypointManagerViewState getView() {
        return view;
    }

    private Button sortButton(String id, int width) {
        Button button = new Button(width, 20, "", b -> sort(id));
        sortButtons.put(id, button);
        return button;
    }

    /** A sort header: the first press sorts by its column ascending, the next reverses. */
    private void sort(String id) {
        String value = id.substring(2);
        WaypointGroupImpl group = selectedGroup();
        if (id.startsWith("g:")) {
            String dir = query.isGroupSortedBy(value) && query.getGroupSortDir(value) ? "desc" : "asc";
            // Group sorting is a single display setting shared by all groups.
            WaypointGroupStore.setDisplaySetting("sort", value);
            WaypointGroupStore.setDisplaySetting("sort_type", dir);
        } else {
            String dir = query.isWaypointSortedBy(value, group) && query.getWaypointSortDir(value, group) ? "desc" : "asc";
            // Waypoint sorting is kept on the selected group itself, and a global group is not
            // written back to the store.
            group.getSettings().setDisplaySetting("wp_sort", value);
            group.getSettings().setDisplaySetting("wp_sort_type", dir);
            if (!WaypointGroupStore.getInstance().isGlobalOverlayGroup(group.getGuid())) {
                WaypointGroupStore.getInstance().put(group, actions.getScope());
            }
        }
        refresh();
    }

    private WaypointGroupImpl selectedGroup() {
        // Before the first view exists, the selection's group is used instead.
        return WaypointGroupStore.getInstance().get(view == null ? selection.snapshot().selectedGroupGuid() : view.selectedGroupGuid());
    }

    /** The selected waypoints in list order. */
    private List<ClientWaypointImpl> selected() {
        // Walks the view's rows, so the order is the list order and only waypoints in the current
        // view count.
        return view.waypoints().stream().filter(row -> view.selectedWaypointGuids().contains(row.guid())).map(WaypointRowState::waypoint).toList();
    }

    /** The selected waypoints that may be deleted or shared: the global ones are skipped. */
    private List<String> deletable() {
        // Global waypoints are filtered out by guid.
        return selected().stream().map(ClientWaypointImpl::getGuid).filter(guid -> !WaypointStore.getInstance().isGlobalOverlayWaypoint(guid)).toList();
    }

    /** Asks the server for the players to share with; its answer opens the share popup. */
    private void share() {
        List<String> guids = deletable();
        // The skipped count is the number of selected global waypoints.
        int skipped = view.selectedWaypointGuids().size() - guids.size();
        // The callback is registered before the request is sent, so the answer always finds it.
        WaypointShareTargetsCache.setOnUpdate(() -> minecraft.setScreen(new ShareWaypointPopup(guids, skipped, WaypointShareTargetsCache.get())));
        JourneymapClient.getInstance().getDispatcher().sendWaypointShareTargetsRequest();
    }

    /** Another scope's groups and waypoints are asked for; the lists follow when they arrive. */
    private void switchScope(WaypointScope scope) {
        WaypointStore.getInstance().setActiveScope(scope);
        actions.setScope(scope);
        // The selection goes back to All, because the old group may not exist in the new scope.
        selection.setSelectedGroupGuid(WaypointGroupStore.ALL.getGuid());
        // The refresh is registered before the request, so it runs when the scope's data arrives.
        WaypointScopeSnapshotCache.setOnScopeUpdate(scope, this::refresh);
        JourneymapClient.getInstance().getDispatcher().sendWaypointScopeRequest(scope.type().name(), scope.userId());
    }

    /** The group row chosen with the arrow keys. */
    public void updateSelectedGroup(GroupSlot slot) {
        select(slot.getGroup());
    }

    @Override
    public void select(WaypointGroup group) {
        selection.setSelectedGroupGuid(group.getGuid());
        refresh();
    }

    @Override
    public void edit(WaypointGroup group) {
        // All and global groups are not editable, and the call returns without any feedback.
        if (WaypointGroupStore.ALL.getGuid().equals(group.getGuid()) || WaypointGroupStore.getInstance().isGlobalOverlayGroup(group.getGuid())) {
            return;
        }
        EditGroupPopup popup = new EditGroupPopup(Component.translatable("jm.waypoint.group.edit.label"), group);
        popup.setOnClosed(this::edited);
        minecraft.setScreen(popup);
    }

    /** A saved group editor: the group is stored unless a listener cancelled its event. */
    @Override
    public void edited(WaypointGroupEvent event) {
        if (event != null && !event.isCancelled()) {
            WaypointGroupStore.getInstance().put(event.getGroup(), actions.getScope());
        }
    }

    /** The group's waypoints are deleted or moved to Default one by one, then the group goes (the server's global data does both). */
    @Override
    public void delete(WaypointGroup group, boolean deleteWaypoints) {
        // In a global scope, the backend is asked to delete the group; otherwise the local store
        // removes it.
        if (actions.getScope().type() == WaypointScope.Type.GLOBAL) {
            WaypointHandler.getInstance().getBackend().deleteGroup(actions.getScope(), group.getGuid(), deleteWaypoints);
        } else {
            WaypointGroupStore.getInstance().remove(group, deleteWaypoints, actions.getScope());
        }
        // The delete event is fired after either path, and then the lists are rebuilt.
        WaypointGroupEventManager.deleteGroupEvent(group, deleteWaypoints);
        refresh();
    }

    /** A global group is hidden or shown for this player only; any other group is saved. */
    @Override
    public void toggleEnabled(WaypointGroup group) {
        if (WaypointGroupStore.getInstance().isGlobalOverlayGroup(group.getGuid())) {
            // Sends the group's current enabled state and does not change the group locally.
            JourneymapClient.getInstance().getDispatcher().sendGlobalWaypointVisibility(group.getGuid(), true, group.isEnabled(), "");
        } else {
            group.setEnabled(!group.isEnabled());
            WaypointGroupStore.getInstance().put(group, actions.getScope());
        }
        refresh();
    }

    @Override
    public void toggleEnabled(ClientWaypointImpl waypoint) {
        actions.toggleWaypoints(List.of(waypoint.getGuid()));
        refresh();
    }

    @Override
    public void delete(ClientWaypointImpl waypoint) {
        actions.deleteWaypoint(waypoint);
        refresh();
    }

    /** A press on a selected row keeps the selection, so that it can be dragged as a whole. */
    @Override
    public void select(ClientWaypointImpl waypoint, boolean keepOthers) {
        // With control held, the row is flipped in or out of the selection. Without control, an
        // unselected row becomes the only selection and a selected row changes nothing; for
        // example, with A and B selected, pressing B keeps both so they can be dragged together.
        boolean selected = isSelected(waypoint.getGuid());
        if (keepOthers) {
            selection.setWaypointSelected(waypoint.getGuid(), !selected);
        } else if (!selected) {
            selection.clearSelectedWaypoints();
            selection.setWaypointSelected(waypoint.getGuid(), true);
        }
        // Only the view and the dimension column are rebuilt, because rows read their state
        // through isSelected.
        view = query.buildViewState(selection.snapshot());
        showDimensions();
    }

    @Override
    public boolean isSelected(String guid) {
        // Nothing counts as selected before the first view is built.
        return view != null && view.selectedWaypointGuids().contains(guid);
    }

    /** Moves the waypoint into the group; false when the group may not take it (locked, the same, All). */
    public boolean transfer(ClientWaypointImpl waypoint, WaypointGroup group) {
        if (!WaypointGroupStore.getInstance().canTransferWaypoint(group, waypoint)) {
            return false;
        }
        actions.transferWaypoint(waypoint.getGuid(), group.getGuid());
        return true;
    }

    /**
     * The panel's bounds are checked first, so only a point inside the panel can hit a row.
     */
    private GroupSlot groupSlotAt(double x, double y) {
        return !groupPanel.isMouseOver(x, y) ? null : groupPanel.getRootSlots().stream().filter(slot -> slot.isMouseOver(x, y)).findFirst().orElse(null);
    }

    /** Dragged waypoints let go over a group row move into that group. */
    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // The dragged rows and the target are taken before the release is passed on, so the
        // transfer uses the state at the moment of letting go.
        List<WaypointSlot> dragged = waypointPanel.getDraggingSlots();
        GroupSlot target = dragged == null ? null : groupSlotAt(event.x(), event.y());
        boolean handled = super.mouseReleased(event);
        if (target != null) {
            // Each waypoint is moved on its own, and one the target refuses is skipped without a
            // message.
            dragged.forEach(slot -> transfer(slot.getWaypoint(), target.getGroup()));
            refresh();
        }
        return handled;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The drop marker is drawn after the screen, so it appears over the rows.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        List<WaypointSlot> dragged = waypointPanel.getDraggingSlots();
        GroupSlot target = dragged == null ? null : groupSlotAt(mouseX, mouseY);
        if (target != null) {
            // The marker shows acceptance only when every dragged waypoint may move into the
            // group.
            target.renderTransferStatus(graphics, dragged.stream().allMatch(slot -> WaypointGroupStore.getInstance().canTransferWaypoint(target.getGroup(), slot.getWaypoint())));
        }
    }
}
