/*
 * Stand-in for the Adjust attribution SDK: a tracked event is logged under TAG with its token,
 * revenue and currency.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    public static final String TAG = "Adjust";

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.eventToken + " " + event.revenue + " " + event.currency);
    }
}
