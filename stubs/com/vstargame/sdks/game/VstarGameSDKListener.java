/*
 * Stand-in for the VstarGame SDK's sign-in listener.
 */
package com.vstargame.sdks.game;

import com.vstargame.account.po.MobUser;

public interface VstarGameSDKListener {
    void didLoginSuccess(MobUser mobUser);
    void didLogout();
}
