/*
 * Stand-in for the Supersonic ad mediation SDK's factory: it hands out the one agent.
 */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {

    /**
     * The one agent, made on first use. A test drops it to start as a fresh install.
     */
    public static Supersonic instance;

    public static Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic();
        }
        return instance;
    }
}
