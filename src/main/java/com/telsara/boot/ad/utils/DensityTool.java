/*
 * Reads the context's display metrics for screen size in pixels and converts dp to px, rounding to
 * nearest; at density 3, 32 dp gives 96 px and 0.5 dp gives 2.
 */
package com.telsara.boot.ad.utils;

import android.content.Context;

/**
 * @Description: screen size in px and dp to px
 */
public class DensityTool {

    public static int getScresHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScressWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
