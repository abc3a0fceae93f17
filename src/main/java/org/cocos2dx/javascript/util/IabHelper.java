package org.cocos2dx.javascript.util;

/**
 * The in-app billing helper of the game's own billing path. That path is off (selfBill is false),
 * so AppActivity only ever disposes of it.
 */
public class IabHelper {

    public void dispose() {
    }
}
