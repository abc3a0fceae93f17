/*
 * Stand-in for the Supersonic ad mediation SDK's interstitial listener.
 */
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * The Supersonic stub never calls the failure methods or onInterstitialClick.
 */
public interface InterstitialListener {
    void onInterstitialInitSuccess();
    void onInterstitialInitFailed(SupersonicError supersonicError);
    void onInterstitialReady();
    void onInterstitialLoadFailed(SupersonicError supersonicError);
    void onInterstitialShowSuccess();
    void onInterstitialShowFailed(SupersonicError supersonicError);
    void onInterstitialClick();
    void onInterstitialClose();
    void onInterstitialOpen();
}
