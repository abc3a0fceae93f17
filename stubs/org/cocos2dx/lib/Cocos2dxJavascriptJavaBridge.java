/*
 * Stand-in for the Cocos2d-x script engine's bridge. There are no game scripts here: each script
 * handed to evalString is logged under TAG, so a run or a test reads what reached the scripts.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
