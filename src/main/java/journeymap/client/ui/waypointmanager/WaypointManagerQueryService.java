/*
 * Turns a selection snapshot into a complete view state for the waypoint manager screen.
 * buildViewState builds the group rows first, then settles the selected group against those rows,
 * then builds that group's waypoint rows, and only then trims the selected waypoint set to the
 * rows that survived. This order matters because each step reads the result of the one before it.
 * Group sort key and direction come from global display settings, while waypoint sort settings are
 * stored per group. The sort helpers copy their input before sorting, so callers' lists are left
 * unchanged. Building the group rows also triggers a bulk save of the group store.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.JourneymapClient;
import journeymap.common.helper.DimensionHelper;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.StringUtil;

public class WaypointManagerQueryService {
    public WaypointManagerViewState buildViewState(WaypointManagerSelectionSnapshot selection) {
        List<GroupRowState> groups = buildGroupRows(selection);
        String selectedGroupGuid = normalizeSelectedGroupGuid(selection.selectedGroupGuid(), groups);
        List<WaypointRowState> waypoints = buildWaypointRows(selectedGroupGuid, selection);

        // Selected GUIDs that are not among the built rows are dropped. For example, selecting A
        // and B and then searching until only A shows leaves {A}.
        Set<String> selectedWaypointGuids = selection.retainSelected(waypoints);

        // A null or empty filter is reported as "all" in the view state, but buildWaypointRows
        // above already read the raw snapshot value.
        String dimensionFilter = StringUtil.isNullOrEmpty(selection.dimensionFilter()) ? "all" : selection.dimensionFilter();

        return new WaypointManagerViewState(
                groups,
                selectedGroupGuid,
                waypoints,
                selectedWaypointGuids,
                isAllEnabled(waypoints),
                isSelectedGroupEnabled(selectedGroupGuid, groups),
                dimensionFilter
        );
    }

    /**
     * The native groups come first in a fixed order (All, Default, Death, Temp), each with its own
     * visibility rule. The remaining groups follow in the configured sort order. A global overlay
     * group among them is shown only when it holds waypoints, whatever hide_empty says.
     */
    private List<GroupRowState> buildGroupRows(WaypointManagerSelectionSnapshot selection) {
        WaypointGroupStore store = WaypointGroupStore.getInstance();
        ArrayList<GroupRowState> rows = new ArrayList<>();

        // parseBoolean treats any value other than a case-insensitive "true" as false. A missing
        // or malformed setting therefore leaves the group shown.
        boolean hideEmpty = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_empty", "false"));
        boolean hideAll = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_all", "false"));
        boolean hideEmptyDeath = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_empty_death", "false"));
        boolean hideEmptyTemp = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_empty_temp", "false"));
        // Keeps the four native groups out of the sorted section, because they are added
        // separately ahead of it.
        Set<String> nativeGuids = Set.of(
                WaypointGroupStore.ALL.getGuid(),
                WaypointGroupStore.DEFAULT.getGuid(),
                WaypointGroupStore.DEATH.getGuid(),
                WaypointGroupStore.TEMP.getGuid()
        );

        // Determine sort order
        String sort = WaypointGroupStore.getDisplaySetting("sort", "name");
        // Any sort value other than "count" falls back to name order. Any direction other than
        // "desc" sorts ascending (see sortGroups).
        String sortDir = WaypointGroupStore.getDisplaySetting("sort_type", "asc");

        // gather groups and apply the chosen sort order, for both name and count
        List<WaypointGroup> sortedGroups = "count".equals(sort)
                ? sortGroupsByCount(store.getAll(), sortDir)
                : sortGroupsByName(store.getAll(), sortDir);

        // add native non-sorted
        if (!hideAll) {
            // All is the only row flagged as both native and the all-group. Only hide_all hides
            // it, and no emptiness rule applies to it.
            rows.add(toGroupRow(store.get(WaypointGroupStore.ALL.getGuid()), true, true));
        }

        // Default is listed whenever it exists, and no hide setting applies to it.
        WaypointGroupImpl defaultGroup = store.getNullable(WaypointGroupStore.DEFAULT.getGuid());
        if (defaultGroup != null) {
            rows.add(toGroupRow(defaultGroup, true, false));
        }
        WaypointGroupImpl deathGroup = store.getNullable(WaypointGroupStore.DEATH.getGuid());
        // The Death group needs all three conditions: it exists, it is non-empty or
        // hide_empty_death is off, and the client state allows death points.
        if (deathGroup != null && (!hideEmptyDeath || !deathGroup.getWaypointIds().isEmpty()) && JourneymapClient.getInstance().getStateHandler().isAllowDeathPoints()) {
            rows.add(toGroupRow(deathGroup, true, false));
        }
        WaypointGroupImpl tempGroup = store.getNullable(WaypointGroupStore.TEMP.getGuid());
        if (tempGroup != null && (!hideEmptyTemp || !tempGroup.getWaypointIds().isEmpty())) {
            rows.add(toGroupRow(tempGroup, true, false));
        }

        // add the sorted non-native groups, each passing the filters
        sortedGroups.stream()
                .filter(g -> !nativeGuids.contains(g.getGuid()))
                .filter(g -> !hideEmpty || !g.getWaypointIds().isEmpty())
                .filter(g -> !WaypointGroupStore.getInstance().isGlobalOverlayGroup(g.getGuid()) || !g.getWaypointIds().isEmpty())
                .map(g -> toGroupRow(g, false, false))
                .forEach(rows::add);

        // save the group store
        store.bulkSave();

        return rows;
    }

    /**
     * Color is only read from WaypointGroupImpl, so any other WaypointGroup gets a null color. The
     * count comes from groupCount.
     */
    private GroupRowState toGroupRow(WaypointGroup group, boolean nativeGroup, boolean allGroup) {
        Integer color = null;
        if (group instanceof WaypointGroupImpl impl) {
            color = impl.getColor();
        }
        return new GroupRowState(
                group.getGuid(),
                group.getName(),
                groupCount(group),
                group.isEnabled(),
                nativeGroup,
                allGroup,
                color);
    }

    /**
     * Resolves ids to waypoints and drops ids that resolve to null. It then filters by dimension
     * and by case-insensitive name search, and maps each waypoint to a row with its distance and
     * selection flag. Finally it sorts by the group's own wp_sort settings and may keep only
     * global overlay waypoints.
     */
    private List<WaypointRowState> buildWaypointRows(String groupGuid, WaypointManagerSelectionSnapshot selection) {

        // groupGuid comes from normalizeSelectedGroupGuid, so it is either one of the built rows
        // or the Default GUID when no rows were built.
        WaypointGroupImpl group = WaypointGroupStore.getInstance().get(groupGuid);
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        String search = selection.search();

        // The screen's dimension filter wins over the group's stored dimension setting.
        String dim = "all".equals(selection.dimensionFilter()) ? group.getSettings().getDisplaySetting("dimDisplay", "all") : selection.dimensionFilter();
        // When manager dimension focus is on and a player exists, the player's current dimension
        // overrides both the screen filter and the group's dimDisplay. For example, with both set
        // to "all", only the current dimension is shown.
        if (JourneymapClient.getInstance().getWaypointProperties().managerDimensionFocus.get() && player != null) {
            dim = DimensionHelper.getDimKeyName(player.level().dimension());
        }
        // This final copy is needed because dim is reassigned above and the stream lambdas require
        // an effectively final value.
        String filteredDim = dim;

        // Distance is the straight-line distance to the player cast to int, so 12.9 becomes 12,
        // and it is 0 when there is no player. The search is a Locale.ROOT lowercase substring
        // match, so "Base" matches "my base 2".
        List<WaypointRowState> rows = group.getWaypointIds().stream()
                .map(id -> WaypointStore.getInstance().get(id))
                .filter(Objects::nonNull)
                // apply dimension filtering unless the filter is "all" or unset
                .filter(wp -> "all".equals(filteredDim) || filteredDim == null || wp.getDimensions().contains(filteredDim))
                .filter(wp -> StringUtil.isNullOrEmpty(search)
                        || wp.getName().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))
                .map(wp -> new WaypointRowState(
                        wp.getGuid(),
                        wp,
                        wp.getName(),
                        player == null ? 0 : (int) player.position().distanceTo(wp.getPosition()),
                        wp.isEnabled(),
                        selection.selectedWaypointGuids().contains(wp.getGuid())))
                .toList();

        // apply the sort for the waypoint list in the group
        String sort = group.getSettings().getDisplaySetting("wp_sort", "name");
        // Any wp_sort value other than "dist" sorts by name.
        String sortDir = group.getSettings().getDisplaySetting("wp_sort_type", "asc");
        List<WaypointRowState> sorted = "dist".equals(sort)
                ? sortWaypointsByDistance(rows, sortDir)
                : sortWaypointsByName(rows, sortDir);

        // the last stage filter: enforce global only if needed
        boolean globalWaypointsOnly = JourneymapClient.getInstance().getStateHandler().isGlobalWaypointsOnly();
        WaypointScope activeScope = WaypointStore.getInstance().getActiveScope();
        // The global-only restriction applies only when there is no active scope or the scope type
        // is SELF. Other scope types keep every row.
        if (globalWaypointsOnly && (activeScope == null || activeScope.type() == WaypointScope.Type.SELF)) {
            sorted = sorted.stream()
                    .filter(wp -> WaypointStore.getInstance().isGlobalOverlayWaypoint(wp.waypoint().getGuid()))
                    .toList();
        }
        return sorted;
    }

    /**
     * Lowercasing with Locale.ROOT makes the order case-insensitive and independent of the user's
     * locale.
     */
    public static List<WaypointGroup> sortGroupsByName(List<WaypointGroup> list, String sortDir) {
        return sortGroups(list, sortDir, Comparator.comparing(g -> WaypointGroupStore.displayName(g).toLowerCase(Locale.ROOT)));
    }

    public static List<WaypointGroup> sortGroupsByCount(List<WaypointGroup> list, String sortDir) {
        return sortGroups(list, sortDir, Comparator.comparingInt(WaypointManagerQueryService::groupCount));
    }

    public static List<WaypointRowState> sortWaypointsByName(List<WaypointRowState> list, String sortDir) {
        return sortWaypoints(list, sortDir, Comparator.comparing(r -> r.name().toLowerCase(Locale.ROOT)));
    }

    public static List<WaypointRowState> sortWaypointsByDistance(List<WaypointRowState> list, String sortDir) {
        return sortWaypoints(list, sortDir, Comparator.comparingInt(WaypointRowState::distance));
    }

    /**
     * Keeps the requested GUID if a built row has it. Otherwise it falls back to the first row,
     * which is All unless hidden. It returns Default when there are no rows, so a stale GUID such
     * as a deleted group's falls back the same way.
     */
    public static String normalizeSelectedGroupGuid(String requestedGuid, List<GroupRowState> groups) {
        if (groups.isEmpty()) {
            return WaypointGroupStore.DEFAULT.getGuid();
        }
        boolean exists = groups.stream().anyMatch(group -> group.guid().equals(requestedGuid));
        if (exists) {
            return requestedGuid;
        }
        return groups.get(0).guid();
    }

    /**
     * Returns false for an empty list, so a group with no visible waypoints never reports all
     * enabled.
     */
    public static boolean isAllEnabled(List<WaypointRowState> rows) {
        return !rows.isEmpty() && rows.stream().allMatch(WaypointRowState::enabled);
    }

    /**
     * Returns true for null, for the All group, and for a GUID not found among the rows. Otherwise
     * it returns that row's enabled flag.
     */
    public static boolean isSelectedGroupEnabled(String selectedGroupGuid, List<GroupRowState> groups) {
        if (selectedGroupGuid == null) {
            return true;
        }
        if (WaypointGroupStore.ALL.getGuid().equals(selectedGroupGuid)) {
            return true;
        }
        return groups.stream()
                .filter(group -> selectedGroupGuid.equals(group.guid()))
                .findFirst()
                .map(GroupRowState::enabled)
                .orElse(true);
    }

    /**
     * Returns true (ascending) for any column that is not the active sort key. For the active key
     * it is true only when sort_type equals "asc" exactly.
     */
    public boolean getGroupSortDir(String value) {
        String sort = WaypointGroupStore.getDisplaySetting("sort", "name");
        if (sort.equals(value)) {
            String sortDir = WaypointGroupStore.getDisplaySetting("sort_type", "asc");
            return sortDir.equals("asc");
        }
        return true;
    }

    public boolean isGroupSortedBy(String value) {
        return WaypointGroupStore.getDisplaySetting("sort", "name").equals(value);
    }

    /**
     * Follows the same rule as getGroupSortDir, but reads the given group's wp_sort and
     * wp_sort_type settings.
     */
    public boolean getWaypointSortDir(String value, WaypointGroupImpl group) {
        String sort = group.getSettings().getDisplaySetting("wp_sort", "name");
        if (sort.equals(value)) {
            String sortDir = group.getSettings().getDisplaySetting("wp_sort_type", "asc");
            return sortDir.equals("asc");
        }
        return true;
    }

    public boolean isWaypointSortedBy(String value, WaypointGroupImpl group) {
        return group.getSettings().getDisplaySetting("wp_sort", "name").equals(value);
    }

    /**
     * Only "desc", in any case, reverses the order; null or any other value sorts ascending.
     * List.sort is stable, so equal keys keep their incoming order.
     */
    private static List<WaypointGroup> sortGroups(List<WaypointGroup> list, String sortDir, Comparator<WaypointGroup> comparator) {
        ArrayList<WaypointGroup> sorted = new ArrayList<>(list);
        if ("desc".equalsIgnoreCase(sortDir)) {
            sorted.sort(comparator.reversed());
        } else {
            sorted.sort(comparator);
        }

        return sorted;
    }

    private static List<WaypointRowState> sortWaypoints(List<WaypointRowState> list, String sortDir, Comparator<WaypointRowState> comparator) {
        ArrayList<WaypointRowState> sorted = new ArrayList<>(list);
        if ("desc".equalsIgnoreCase(sortDir)) {
            sorted.sort(comparator.reversed());
        } else {
            sorted.sort(comparator);
        }
        return sorted;
    }

    /**
     * Uses count() on WaypointGroupImpl. Otherwise it counts the group's waypoint ids.
     */
    private static int groupCount(WaypointGroup group) {
        if (group instanceof WaypointGroupImpl impl) {
            return impl.count();
        }
        return group.getWaypointIds().size();
    }
}
