package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CategorySettings {

    /** The categories the user turned on (names in the "settings" store's "categories" set). */
    public static List<Category> enabled(Context context) {
        Set<String> names = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getStringSet("categories", Collections.emptySet());
        List<Category> enabled = new ArrayList<>();
        for (Category category : Category.values()) {
            if (names.contains(category.name())) {
                enabled.add(category);
            }
        }
        return enabled;
    }

    /** Turns the category on or off. */
    public static void set(Context context, Category category, boolean on) {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Set<String> names = new HashSet<>(preferences.getStringSet("categories", Collections.emptySet()));
        if (on) {
            names.add(category.name());
        } else {
            names.remove(category.name());
        }
        preferences.edit().putStringSet("categories", names).apply();
    }
}
