package com.melterel.newsflick.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers. Both values are in pixels for the current orientation, so width and height
 * swap when the device rotates.
 */
public class BasicDeviceInfo {

    /**
     * Display width in pixels, e.g. 1080 on a 1080x1920 phone held upright.
     */
    public static int getWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Display height in pixels, e.g. 1920 on a 1080x1920 phone held upright.
     */
    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
