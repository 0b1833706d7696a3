/*
 * Converts dp to pixels with the platform's TypedValue and the context's display metrics; for
 * example, 6 dp at density 2 gives 12 px.
 */
package com.velmefen.fitness.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for painters that draw on a Canvas.
 */
public class DimensionUtils {

    /**
     * A size in dp, e.g. a text size, to pixels for this screen's density.
     */
    public static float getSizeInPixels(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
