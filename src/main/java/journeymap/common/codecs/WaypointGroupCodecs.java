/*
 * Defines the NBT codecs for waypoint groups and their settings, reusing the icon codec from
 * WaypointCodecs. Only name and guid are required. Most optional keys reach the constructor as
 * Optionals, but imageName is unwrapped to null first. Decoding a group therefore behaves like
 * decoding a waypoint: the missing parts come back as defaults or new objects.
 */
package journeymap.common.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointIcon;

/**
 * NBT shapes of waypoint groups (version 1).
 */
public class WaypointGroupCodecs {
    /**
     * Every key is optional, so an empty tag decodes to enable true, locked false, both overrides
     * false, showOnLocatorBar true and an empty display map.
     */
    public static final Codec<GroupSettings> GROUP_SETTINGS_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("enable", true).forGetter(s -> s.enable),
            Codec.BOOL.optionalFieldOf("locked", false).forGetter(s -> s.locked),
            Codec.BOOL.optionalFieldOf("colorOverride", false).forGetter(s -> s.colorOverride),
            Codec.BOOL.optionalFieldOf("iconOverride", false).forGetter(s -> s.iconOverride),
            Codec.BOOL.optionalFieldOf("showOnLocatorBar", true).forGetter(s -> s.showOnLocatorBar),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("display", Map.of()).forGetter(GroupSettings::getDisplaySettings)
    ).apply(i, GroupSettings::new));

    /**
     * The color and customData getters wrap with Optional.of, so those keys are written on every
     * encode, while description and imageName are wrapped with ofNullable and are left out when
     * null. A missing version decodes to CURRENT_VERSION. In the constructor lambda, only image is
     * turned into a plain value (null when absent); description, color, author and custom stay
     * Optionals.
     */
    public static final Codec<WaypointGroupImpl> V1_WAYPOINT_GROUP_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(WaypointGroupImpl::getName),
            Codec.STRING.optionalFieldOf("version", WaypointGroupImpl.CURRENT_VERSION).forGetter(WaypointGroupImpl::getVersion),
            Codec.STRING.optionalFieldOf("modId", "journeymap").forGetter(WaypointGroupImpl::getModId),
            Codec.STRING.fieldOf("guid").forGetter(WaypointGroupImpl::getGuid),
            Codec.STRING.optionalFieldOf("description").forGetter(g -> Optional.ofNullable(g.getDescription())),
            Codec.INT.optionalFieldOf("color").forGetter(g -> Optional.of(g.getColor())),
            MiscCodecs.optionalFieldOrNew(WaypointCodecs.WAYPOINT_ICON_CODEC, "icon", WaypointIcon::new).forGetter(WaypointGroupImpl::getDefaultIcon),
            MiscCodecs.optionalFieldOrNew(GROUP_SETTINGS_CODEC, "settings", GroupSettings::new).forGetter(WaypointGroupImpl::getSettings),
            Codec.STRING.optionalFieldOf("authorMessage").forGetter(WaypointGroupImpl::getAuthorMessage),
            Codec.STRING.optionalFieldOf("imageName").forGetter(g -> Optional.ofNullable(g.getImageName())),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("customData").forGetter(g -> Optional.of(g.getCustomData()))
    ).apply(i, (name, version, modId, guid, description, color, icon, settings, author, image, custom) ->
            new WaypointGroupImpl(name, version, modId, guid, description, color, icon, settings, author, image.orElse(null), custom)));
}
