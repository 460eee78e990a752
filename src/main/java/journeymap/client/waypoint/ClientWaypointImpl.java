package journeymap.client.waypoint;

import com.mojang.serialization.Codec;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A waypoint as the client holds it.
 */
public class ClientWaypointImpl extends WaypointImpl {
    /** The same NBT shape the server and the waypoints file use. */
    public static final Codec<ClientWaypointImpl> CODEC = WaypointCodecs.V1_WAYPOINT_CODEC.xmap(ClientWaypointImpl::new, wp -> wp);

    /** A client copy of a waypoint made by this mod (a {@link WaypointImpl}). */
    public ClientWaypointImpl(Waypoint waypoint) {
        // Only a WaypointImpl can be passed; any other Waypoint throws ClassCastException.
        super((WaypointImpl) waypoint);
    }

    public WaypointGroupImpl getGroup() {
        return WaypointGroupStore.getInstance().get(groupId);
    }

    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }

    public double distanceSquared(LocalPlayer player) {
        // Measured to the block's centre: a waypoint at x 10 is taken at 10.5.
        return player.position().distanceToSqr(new Vec3(x + 0.5, y + 0.5, z + 0.5));
    }

    /**
     * Draws this waypoint on the locator bar (its top at {@code top}) where it lies within 60 degrees
     * of the player's facing, with an arrow when it is more than 2 blocks above or below the player;
     * in its render colour, with its group's icon when the group overrides it.
     */
    public void renderToLocatorBar(GuiGraphicsExtractor graphics, int top, Identifier arrowDown, Identifier arrowUp, Level level) {
        Minecraft mc = Minecraft.getInstance();
        WaypointGroupImpl group = getGroup();
        if (!isEnabled() || !group.shouldShowOnLocatorBar() || !dimensions.contains(level.dimension().location().toString())) {
            return;
        }
        Vec3 player = mc.player.position();
        // Offsets are to the block centre. The angle below is bearing minus yaw, folded into
        // -180..180: bearing 170 and yaw -170 give 340, which becomes -20.
        double dx = x + 0.5 - player.x(), dy = y + 0.5 - player.y(), dz = z + 0.5 - player.z();
        // Yaw 0 faces +z and 90 faces -x, as the game turns.
        double angle = ((Math.toDegrees(Math.atan2(-dx, dz)) - mc.player.getYRot()) % 360 + 540) % 360 - 180;
        if (Math.abs(angle) > 60) {
            return;
        }
        // 87 pixels per 60 degrees either side of centre, and -4 centres the 9-pixel icon: 30
        // degrees puts it 44 pixels right.
        int left = mc.getWindow().getGuiScaledWidth() / 2 - 4 + (int) Math.round(angle * 87 / 60);
        Identifier iconId = group.iconOverride() ? group.getIconIdentifier() : Identifier.parse(icon.getResourceLocation());
        // The top byte forces full alpha whatever the stored colour holds.
        graphics.blit(RenderPipelines.GUI_TEXTURED, iconId, left, top - 2, 0, 0, 9, 9, 9, 9, 0xFF000000 | getRenderColor());
        if (Math.abs(dy) > 2) {
            // The up arrow sits above the icon and the down arrow below it.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, dy > 0 ? arrowUp : arrowDown, left + 1, dy > 0 ? top - 8 : top + 8, 7, 5, -1);
        }
    }

    /** The colour it is drawn in: its group's when the group overrides it, else its own (the group's when unset). */
    public int getRenderColor() {
        WaypointGroupImpl group = getGroup();
        // A waypoint with no colour of its own takes its group's.
        return group.colorOverride() || getColor() == null ? group.getColor() : getColor();
    }

    /** The text a chat line carries, which {@link WaypointParser#parse} reads back. */
    public String toChatString() {
        // Backslashes are escaped before quotes, so the quote escapes are not doubled. A name a"b
        // is written as a\"b, which the parser's quoted form reads back.
        return "[name:\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\", x:" + x + ", y:" + y + ", z:" + z + ", dim:" + primaryDimension + "]";
    }
}
