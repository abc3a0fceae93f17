/*
 * Stand-in for the VstarGame SDK's Google Play order: the game's extra data that came with it.
 */
package com.vstargame.define;

public class GPOrder {

    private final String extra;

    public GPOrder(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
