/*
 * Defines the NBT codecs that turn waypoints, their icons and their settings into tags and back.
 * The waypoint codec nests the icon and settings codecs, so those two must stay declared above it:
 * static fields initialize in textual order, and a codec referenced before its own initializer
 * would still be null. Only guid, name, primaryDimension, x, y and z are required, so a tag
 * missing any of them fails to decode; every other key falls back to a default.
 */
package journeymap.common.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;

/**
 * NBT shapes of waypoints (version 1). The keys are the wire format between server and client.
 */
public class WaypointCodecs {
    /**
     * A missing resourceLocation decodes to DEFAULT_ICON and a missing opacity to 1. Color is
     * passed on as an Optional, which is empty when the key is absent.
     */
    public static final Codec<WaypointIcon> WAYPOINT_ICON_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("resourceLocation", WaypointIcon.DEFAULT_ICON).forGetter(WaypointIcon::getResourceLocation),
            Codec.INT.optionalFieldOf("color").forGetter(WaypointIcon::getColor),
            Codec.FLOAT.optionalFieldOf("opacity", 1f).forGetter(WaypointIcon::getOpacity)
    ).apply(i, WaypointIcon::new));

    public static final Codec<WaypointImpl.Settings> WAYPOINT_SETTINGS_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("enable", true).forGetter(WaypointImpl.Settings::isEnabled)
    ).apply(i, WaypointImpl.Settings::new));

    /**
     * The dimensions getter copies with List.copyOf, which throws on a null element. A null color
     * is written as an absent key. A missing icon or settings tag decodes to a new object, with
     * settings enabled, rather than to a shared default.
     */
    public static final Codec<WaypointImpl> V1_WAYPOINT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("guid").forGetter(WaypointImpl::getGuid),
            Codec.STRING.fieldOf("name").forGetter(WaypointImpl::getName),
            Codec.STRING.optionalFieldOf("modId", "journeymap").forGetter(WaypointImpl::getModId),
            Codec.STRING.optionalFieldOf("groupId", WaypointImpl.DEFAULT_GROUP).forGetter(WaypointImpl::getGroupId),
            Codec.STRING.fieldOf("primaryDimension").forGetter(WaypointImpl::getPrimaryDimension),
            Codec.STRING.listOf().optionalFieldOf("dimensions", List.of()).forGetter(wp -> List.copyOf(wp.getDimensions())),
            Codec.INT.fieldOf("x").forGetter(WaypointImpl::getX),
            Codec.INT.fieldOf("y").forGetter(WaypointImpl::getY),
            Codec.INT.fieldOf("z").forGetter(WaypointImpl::getZ),
            Codec.INT.optionalFieldOf("color").forGetter(wp -> Optional.ofNullable(wp.getColor())),
            MiscCodecs.optionalFieldOrNew(WAYPOINT_ICON_CODEC, "icon", WaypointIcon::new).forGetter(WaypointImpl::getIcon),
            MiscCodecs.optionalFieldOrNew(WAYPOINT_SETTINGS_CODEC, "settings", () -> new WaypointImpl.Settings(true)).forGetter(WaypointImpl::getSettings)
    ).apply(i, WaypointImpl::new));
}
