/*
 * Stand-in for the DataEye analytics agent: each call is logged under TAG with what it gets.
 */
package com.dataeye;

import android.content.Context;
import android.util.Log;

/**
 * Every call only logs; the Context argument of initConfig, onResume and onPause is never read.
 */
public class DCAgent {

    public static final String TAG = "DCAgent";

    public static void setReportMode(int mode) {
        Log.i(TAG, "setReportMode " + mode);
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void initConfig(Context context, String appId, String channelId) {
        Log.i(TAG, "initConfig " + appId + " " + channelId);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onKillProcessOrExit() {
        Log.i(TAG, "onKillProcessOrExit");
    }
}
