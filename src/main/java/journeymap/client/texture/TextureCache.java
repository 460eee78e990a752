/*
 * Loads the mod's textures from the classpath under /assets and keeps them by identifier, so
 * repeated requests share one texture object. The fixed UI identifiers are built from short names.
 * The static block loads the waypoint icons when the class is first initialised.
 */
package journeymap.client.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Loads the mod's textures from the jar once and keeps them by identifier.
 */
public class TextureCache {
    /**
     * Each becomes journeymap:ui/img/<name>.png, so ColorWheel is
     * journeymap:ui/img/colorwheel.png.
     */
    public static final Identifier ColorWheel = uiImage("colorwheel");
    public static final Identifier Flag = uiImage("flag");
    public static final Identifier MobIconBG = uiImage("mob_icon_bg");
    public static final Identifier CHECK_OUTLINE_SPRITE = uiImage("check_outline");
    public static final Identifier X_OUTLINE_SPRITE = uiImage("x_outline");
    public static final Identifier OPTIONS_SPRITE = uiImage("options");
    public static final Identifier POWER_SPRITE = uiImage("power");
    /** Icons a waypoint or group can show, by identifier. */
    public static final Map<Identifier, AbstractTexture> waypointIconMap = new LinkedHashMap<>();
    private static final String[] WAYPOINT_ICONS = {"diamond", "flag", "house", "skull", "star", "waypoint"};
    /**
     * computeIfAbsent on this concurrent map runs load at most once per identifier, unless load
     * throws.
     */
    private static final Map<Identifier, AbstractTexture> textures = new ConcurrentHashMap<>();
    /**
     * One 1x1 texture created here is returned for every identifier that has no file, so absent
     * textures are also cached and never looked up again.
     */
    private static final AbstractTexture MISSING = new DynamicTexture(new NativeImage(1, 1));

    static {
        // This must run after textures and MISSING exist, which the textual order of static
        // initialisers ensures, since getTexture uses both.
        for (String name : WAYPOINT_ICONS) {
            // Gives paths such as journeymap:textures/waypoint/icon/star.png; the linked map keeps
            // the icons in the order of WAYPOINT_ICONS.
            Identifier id = Identifier.fromNamespaceAndPath("journeymap", "textures/waypoint/icon/" + name + ".png");
            waypointIconMap.put(id, getTexture(id));
        }
    }

    private static Identifier uiImage(String name) {
        return Identifier.fromNamespaceAndPath("journeymap", "ui/img/" + name + ".png");
    }

    /** The player's face art: the game's default skin (no skins are fetched here). */
    public static Identifier getPlayerSkinLocation(GameProfile profile) {
        return Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    }

    /** The texture from assets/namespace/path in the jar; the game's blank missing texture if there is none. */
    public static AbstractTexture getTexture(Identifier id) {
        return textures.computeIfAbsent(id, TextureCache::load);
    }

    private static AbstractTexture load(Identifier id) {
        // try-with-resources closes the stream, and it makes no close call when the stream is
        // null.
        try (InputStream in = TextureCache.class.getResourceAsStream("/assets/" + id.getNamespace() + "/" + id.getPath())) {
            return in == null ? MISSING : new DynamicTexture(NativeImage.read(in));
        } catch (IOException e) {
            // Because the read error is rethrown unchecked, computeIfAbsent stores nothing and a
            // later call tries the read again.
            throw new UncheckedIOException("Cannot read texture " + id, e);
        }
    }
}
