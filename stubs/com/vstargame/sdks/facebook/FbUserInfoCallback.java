/*
 * Stand-in for the VstarGame SDK's Facebook user info callback.
 */
package com.vstargame.sdks.facebook;

import org.json.JSONObject;

public interface FbUserInfoCallback {
    void onSuccess(JSONObject jsonObject);
    void onCancel();
}
