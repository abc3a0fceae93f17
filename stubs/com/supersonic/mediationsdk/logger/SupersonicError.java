/*
 * Stand-in for the Supersonic ad mediation SDK's error. AppActivity only receives it, so it holds
 * nothing.
 */
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
}
