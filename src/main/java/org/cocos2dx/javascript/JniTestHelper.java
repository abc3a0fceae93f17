package org.cocos2dx.javascript;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The calls that AppActivity makes on the GL thread.
 */
public class JniTestHelper {

    /**
     * The preferences file that the engine's UserDefault reads on Android.
     */
    private static final String PREFS = "Cocos2dxPrefsFile";

    public static void saveLocal(String key, String value) {
        Cocos2dxActivity.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static void adjustTrackRevenue(float amount) {
        AdjustEvent event = new AdjustEvent("YOUR_ADJUST_REVENUE_TOKEN");
        event.setRevenue(amount, "USD");
        Adjust.trackEvent(event);
    }
}
