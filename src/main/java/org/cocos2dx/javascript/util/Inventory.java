package org.cocos2dx.javascript.util;

/**
 * The purchases that IabHelper reads back. Unused while the game's own billing path is off.
 */
public class Inventory {
}
