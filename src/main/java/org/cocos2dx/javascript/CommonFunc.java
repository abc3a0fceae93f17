package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's unique id: made on the first launch, committed to SharedPreferences and read back
 * on every later launch.
 */
public class CommonFunc {

    private static final String PREFS = "CommonFunc";
    private static final String KEY_UNIQUE_ID = "uniqueID";
    private static String uniqueID = "";

    public static void commitUniqueID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        uniqueID = prefs.getString(KEY_UNIQUE_ID, null);
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UNIQUE_ID, uniqueID).commit();
        }
    }

    public static String getUniqueID() {
        return uniqueID;
    }
}
