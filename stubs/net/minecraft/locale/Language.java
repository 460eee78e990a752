// Stand-in for the game's Language (translation table), which cannot be had here: a few game texts and the mod's lang file.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() {
        table.putAll(Map.of("gui.cancel", "Cancel", "gui.continue", "Continue", "gui.yes", "Yes", "gui.no", "No",
                "selectWorld.deleteQuestion", "Are you sure you want to delete this world?",
                "selectWorld.deleteWarning", "'%s' will be lost forever! (A long time!)", "selectWorld.deleteButton", "Delete"));
        try (InputStream in = Language.class.getResourceAsStream("/assets/journeymap/lang/en_us.json")) {
            if (in != null) {
                table.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read lang file", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }

    /** Missing keys show as the key itself, as the game does. */
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    public String format(String key, Object... args) {
        String pattern = getOrDefault(key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof FormattedText t ? t.getString() : args[i];
        }
        try {
            return args.length == 0 ? pattern : String.format(pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /**
     * The text keeps its written order and a single empty style here, while the game's client
     * language reorders right-to-left text for display and keeps each part's style.
     */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        return FormattedCharSequence.forward(text.getString(), Style.EMPTY);
    }
}
