/*
 * Stand-in for the Supersonic ad mediation SDK's reward placement. Nothing of it is read here.
 */
package com.supersonic.mediationsdk.model;

public class Placement {
}
