/*
 * Stand-in for the VstarGame SDK's signed-in user: an id and a token.
 */
package com.vstargame.account.po;

public class MobUser {

    private final String userid;
    private final String token;

    public MobUser(String userid, String token) {
        this.userid = userid;
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}
