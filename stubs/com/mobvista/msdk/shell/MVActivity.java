/*
 * Stand-in for the MobVista offer wall activity: a blank activity.
 */
package com.mobvista.msdk.shell;

import android.app.Activity;

public class MVActivity extends Activity {
}
