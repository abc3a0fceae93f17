/*
 * Stand-in for the VstarGame SDK's Facebook share callback.
 */
package com.vstargame.sdks.facebook;

public interface FbShareCallback {
    void onShareFinish(Exception exception, String result);
    void onShareCancel();
}
