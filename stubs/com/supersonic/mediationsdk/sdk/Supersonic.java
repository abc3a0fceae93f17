/*
 * Stand-in for the Supersonic ad mediation agent: an ad network that always fills. Rewarded video
 * is available once initialised and plays at once when shown; an interstitial load fills after
 * LOAD_MILLIS on the main looper, and a shown interstitial opens and closes at once. It keeps the
 * listeners it is handed and logs its calls under TAG.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {

    public static final String TAG = "Supersonic";
    public static final long LOAD_MILLIS = 1000;

    public RewardedVideoListener rewardedVideoListener;
    public InterstitialListener interstitialListener;
    private boolean rewardedVideoAvailable;
    private boolean interstitialReady;

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        Log.i(TAG, "initRewardedVideo " + appKey + " " + userId);
        rewardedVideoAvailable = true;
        rewardedVideoListener.onRewardedVideoInitSuccess();
        rewardedVideoListener.onVideoAvailabilityChanged(true);
    }

    public boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public void showRewardedVideo() {
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onVideoStart();
        rewardedVideoListener.onVideoEnd();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        Log.i(TAG, "initInterstitial " + appKey + " " + userId);
        interstitialListener.onInterstitialInitSuccess();
    }

    public void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialReady = true;
                interstitialListener.onInterstitialReady();
            }
        }, LOAD_MILLIS);
    }

    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    public void showInterstitial() {
        interstitialReady = false;
        interstitialListener.onInterstitialOpen();
        interstitialListener.onInterstitialShowSuccess();
        interstitialListener.onInterstitialClose();
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }
}
