/*
 * Stand-in for the VstarGame SDK's Facebook invite callback.
 */
package com.vstargame.sdks.facebook;

public interface FbInviteCallback {
    void onInviteFinish(String[] ids);
    void onInviteFinish(String ids);
    void onCancel();
}
