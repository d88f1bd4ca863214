/*
 * Keeps one process-wide map from asset font file name to Typeface, so each font file is read from
 * the assets at most once as long as it loads. A failed load returns null and caches nothing, so
 * the next call for that name tries again.
 */
package com.peldenor.startrekquiz;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

// loads each font from the assets only once
class FontCache {
    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * @return the typeface of the asset font with this name, or null when it cannot be loaded.
     */
    static Typeface get(String name, Context context) {
        Typeface typeface = fontCache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(name, typeface);
        }
        return typeface;
    }
}
