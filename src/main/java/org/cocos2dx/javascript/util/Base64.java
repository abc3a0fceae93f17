package org.cocos2dx.javascript.util;

/**
 * Standard Base64 without line breaks, so that the text can stand between a JS call's quotes.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
