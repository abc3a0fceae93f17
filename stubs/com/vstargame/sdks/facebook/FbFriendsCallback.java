/*
 * Stand-in for the VstarGame SDK's Facebook friends callback.
 */
package com.vstargame.sdks.facebook;

import org.json.JSONArray;

public interface FbFriendsCallback {
    void onGetFriends(JSONArray jsonArray);
}
