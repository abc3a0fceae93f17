/*
 * Stand-in for the VstarGame SDK, the game's sign-in, billing and Facebook service. It keeps each
 * listener and callback it is handed in a field and logs its other calls under TAG. Sign-in makes
 * a guest; billing always answers unpaid; Facebook answers as a device with no Facebook account.
 */
package com.vstargame.sdks.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.vstargame.account.po.MobUser;
import com.vstargame.define.PaymentParam;
import com.vstargame.payment.VstarGameIABListener;
import com.vstargame.sdks.facebook.FbFriendsCallback;
import com.vstargame.sdks.facebook.FbInviteCallback;
import com.vstargame.sdks.facebook.FbShareCallback;
import com.vstargame.sdks.facebook.FbUserInfoCallback;

import org.json.JSONArray;

import java.util.List;
import java.util.UUID;

/**
 * Each answer reaches its listener or callback synchronously, inside the call that triggers it and
 * before that call returns.
 */
public class VstarGameSDK {

    public static final String TAG = "VstarGameSDK";

    private static VstarGameSDK instance;

    public VstarGameSDKListener listener;
    public List<String> skus;
    public VstarGameIABListener iabListener;
    public PaymentParam payment;
    public FbInviteCallback inviteCallback;
    public FbUserInfoCallback userInfoCallback;
    public FbFriendsCallback friendsCallback;
    public FbShareCallback shareCallback;

    /**
     * Each call makes a new object that replaces the one getInstance returns, which is null until
     * the first call; activity and isShowLog are ignored.
     */
    public static VstarGameSDK initSDK(Activity activity, String clientId, boolean isShowLog) {
        Log.i(TAG, "initSDK " + clientId);
        instance = new VstarGameSDK();
        return instance;
    }

    public static VstarGameSDK getInstance() {
        return instance;
    }

    public void setVstarGameSDKListener(VstarGameSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in a new guest.
     */
    public void popLoginView() {
        listener.didLoginSuccess(new MobUser("guest-" + UUID.randomUUID(), UUID.randomUUID().toString()));
    }

    public void roleReport(String roleProfession, String serverId, String serverName, String roleId, String roleName, int level) {
        Log.i(TAG, "roleReport " + roleProfession + " " + serverId + " " + serverName + " " + roleId + " " + roleName + " " + level);
    }

    public void initPayment(List<String> skus, VstarGameIABListener listener) {
        this.skus = skus;
        this.iabListener = listener;
    }

    /**
     * Nothing is paid here: the payment starts and fails.
     */
    public void paymentDefault(PaymentParam param) {
        payment = param;
        // If initPayment has not been called first, the payment is only stored and no listener is
        // told.
        if (iabListener != null) {
            iabListener.paymentStart(param.productId);
            iabListener.paymentFailed("not paid");
        }
    }

    public void handlerResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "handlerResult " + requestCode + " " + resultCode);
    }

    public void facebookFriendsInvite(FbInviteCallback callback) {
        inviteCallback = callback;
        callback.onCancel();
    }

    public void getFacebookUserInfo(FbUserInfoCallback callback) {
        userInfoCallback = callback;
        callback.onCancel();
    }

    public void getFacebookFriends(FbFriendsCallback callback) {
        friendsCallback = callback;
        callback.onGetFriends(new JSONArray());
    }

    public void shareToFb(String imgPath, FbShareCallback callback) {
        shareCallback = callback;
        callback.onShareCancel();
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
