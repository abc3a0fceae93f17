/*
 * Hosts the Cocos2d-x game as an Android activity and links its JavaScript side to native
 * services. These cover login and in-app billing through VstarGameSDK, rewarded and interstitial
 * ads through the Supersonic mediation agent, Facebook calls, attribution data, wake locks and a
 * local-notification service. Static entry points called from JavaScript pack their arguments into
 * a Message and post it to the one Handler built in onCreate, and its handleMessage switch does
 * the native work on the main thread. Results go back by queuing a Runnable with runOnGLThread
 * that passes a GameCtr call to Cocos2dxJavascriptJavaBridge.evalString. Instance fields hold the
 * values those Runnables read later, and small integer flags stop ad and attribution callbacks
 * from reporting twice.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dataeye.DCAgent;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.vstargame.account.po.MobUser;
import com.vstargame.define.GPOrder;
import com.vstargame.define.PaymentParam;
import com.vstargame.payment.VstarGameIABListener;
import com.vstargame.sdks.facebook.FbFriendsCallback;
import com.vstargame.sdks.facebook.FbInviteCallback;
import com.vstargame.sdks.facebook.FbShareCallback;
import com.vstargame.sdks.facebook.FbUserInfoCallback;
import com.vstargame.sdks.game.VstarGameSDK;
import com.vstargame.sdks.game.VstarGameSDKListener;
import com.vstargame.slots.R;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.util.Base64;
import org.cocos2dx.javascript.util.IabHelper;
import org.cocos2dx.javascript.util.Inventory;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity reaches itself through two static fields, app and appActivity, so the static entry
 * points called from JavaScript can get to instance state and instance methods. Neither field is
 * set until the framework has created the view and run onCreate.
 */
public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreateView. Every runOnGLThread hop back to JavaScript goes through it, as do
	 * setIdleTimer and dialog_Exit, so those calls need the view to exist first.
	 */
	private static AppActivity app = null;

	private static final String TAG = "AppActivity";
    private static final String TAGAppLovinSdk = "AppLovinSdk";
    private static final String TAGFB = "AppFB";
    
    /**
     * Stays an empty string until onCreate reads R.string.SDK_VERSION, so getSDKVersion returns ""
     * if it is called earlier.
     */
    private static String SDK_version = "";

    public static String getSDKVersion(){
        return SDK_version;
     }

    /**
     * Set in onCreate. The PluginInit case passes it to the mediation and analytics init calls,
     * and the CheckPackageExist case uses its application context.
     */
    private static AppActivity appActivity = null;
    private VstarGameSDK vstarGameSDK;
    
    
    /**
     * Built in onCreate with the no-argument constructor, so it is bound to the looper of the
     * thread that runs onCreate, which is the main thread. Every static entry point posts to it.
     * Until onCreate assigns it the field is null, and sendMessage on it throws
     * NullPointerException.
     */
    private static Handler handler;
    /**
     * The message codes have to stay unique and match the cases in handleMessage.
     */
    private static final int HANDLER_GOTO_FBTrack = 1;
    private static final int HANDLER_GOTO_TalkingData = 2;
    private static final int HANDLER_GOTO_SignCheck = 3;
    private static final int HANDLER_GOTO_GAME_EXIT = 4;
    private static final int HANDLER_GOTO_Brower = 5;
    private static final int HANDLER_GOTO_BillInit = 6;
    private static final int HANDLER_GOTO_BillPaid = 7;
    private static final int HANDLER_GOTO_Charge = 8;
    private static final int HANDLER_GOTO_PreloadAD = 9;
    private static final int HANDLER_GOTO_ShowAD = 10;
    private static final int HANDLER_GOTO_Adjust = 11;
    private static final int HANDLER_GOTO_GetAttribute = 12;
    private static final int HANDLER_GOTO_AdjustTrackRevenue = 13;
    private static final int HANDLER_GOTO_PluginInit = 14;
    private static final int HANDLER_GOTO_PreloadAD_BigPic = 15;
    private static final int HANDLER_GOTO_ShowAD_BigPic = 16;
    private static final int HANDLER_GOTO_WAKE_OFF = 17;
    private static final int HANDLER_GOTO_WAKE_ON = 18;
    private static final int HANDLER_GOTO_SaveLocal = 19;
    private static final int HANDLER_GOTO_FBInviteFriend = 20;
    private static final int HANDLER_GOTO_FBUserInfo = 21;
    private static final int HANDLER_GOTO_FBFriendInfo = 22;
    private static final int HANDLER_GOTO_FBShare = 23;
    private static final int HANDLER_GOTO_CheckPackageExist = 24;
    private static final int HANDLER_GOTO_OpenWall = 25;
    
    /**
     * Static so that the static registerLocalNotification and cancelLocalNotification can reach
     * the bound service. It is assigned in onServiceConnected and set back to null in
     * onServiceDisconnected, so it is null before the first connection completes.
     */
    static forService mService;
    
    /**
     * Gates all LogD output and picks between the debug and release DCAgent configurations in the
     * PluginInit case.
     */
    static boolean bDebug = false;
    
    /**
     * Guards the PluginInit case so listeners and SDK init run once. onCreate resets it to 0 and
     * the case sets it to 1 after all its init calls, so later pluginInit requests skip the case.
     */
    private static int pluginInitFlag = 0;
    private static int closeFlag = 0;
    
    private static String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";//test code
    private Supersonic mMediationAgent;
    /**
     * Starts at 2. The first onStart moves 2 to 0, and any later onStart moves 0 to 1.
     * ShowAD_BigPic sets it back to 0. For example: launch gives 0, returning from the background
     * gives 1, showing a big-picture ad gives 0, and the next return gives 1 again.
     * getChartboostFlag hands the value to JavaScript.
     */
    private static int chartboostFlag = 2;

    /**
     * Display.getSize exists from API 13. Older devices take the reflection path.
     */
    private Point getDisplaySize(final Display d) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return getDisplaySizeGE13(d);
		}

		return getDisplaySizeLT13(d);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeGE13(final Display d) {
		Point p = new Point(0, 0);
		d.getSize(p);
		return p;
	}

	/**
	 * Reflection fallback for API levels below 13. The negative points show which exception
	 * occurred: -1 no method, -2 bad argument, -3 no access, -4 the call itself threw.
	 */
	private Point getDisplaySizeLT13(final Display d) {
		try {
			Method getWidth = Display.class.getMethod("getWidth");
			Method getHeight = Display.class.getMethod("getHeight");
			return new Point((Integer) getWidth.invoke(d), (Integer) getHeight.invoke(d));
		} catch (NoSuchMethodException e2) // None of these exceptions should ever occur.
		{
			return new Point(-1, -1);
		} catch (IllegalArgumentException e) {
			return new Point(-2, -2);
		} catch (IllegalAccessException e) {
			return new Point(-3, -3);
		} catch (InvocationTargetException e) {
			return new Point(-4, -4);
		}
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // setEGLConfigChooser asks for 5, 6 and 5 bits of red, green and blue, no alpha, 16 depth
        // bits and the 8 stencil bits the game needs.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        CommonFunc.commitUniqueID(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // The static app field is assigned here, and all later GL-thread callbacks and static UI
        // helpers depend on it.
        app = this;

        return glSurfaceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TDGA", "onCreate");

        Log.d("DCLOG", "BuildConfig.DEBUG:false");
        Log.d("DCLOG", "bDebug is off");
        // The version string comes from a string resource, so it can change without a code change.
        // getSDKVersion serves it afterwards.
        SDK_version = this.getString(R.string.SDK_VERSION);
        appActivity = this;

        // The static flag survives when the activity is recreated in the same process. Resetting
        // it lets each new instance run the plugin-init case once against itself.
        pluginInitFlag = 0;

        //////////////////////////////////////
        /// MOBVISTA
        //////////////////////////////////////
        String clientId = "YOUR_CLIENT_ID";
        boolean isShowLog = false;
        // The SDK is created before its listener is attached below, and the instance is kept so
        // the handler's billing, Facebook and share cases can call it.
        vstarGameSDK = VstarGameSDK.initSDK(this, clientId, isShowLog);
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> map = sdk.getMVConfigurationMap("YOUR_MOBVISTA_APP_ID", "YOUR_MOBVISTA_API_KEY");
        map.put("applicationID","com.vstargame.slots");
        sdk.init(map, this);

        // Preloads ad unit "623", the same unit id that openWall later puts in its launch intent.
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        preloadMap.put("layout_type", 3);
        preloadMap.put("unit_id", "623");
        sdk.preload(preloadMap);

        // Login and logout results from the SDK go to GameLoginMLayer on the GL thread. userid and
        // token are copied into fields first because the Runnable reads the fields when it runs,
        // not when it is queued.
        vstarGameSDK.setVstarGameSDKListener(new VstarGameSDKListener() {
            @Override
            public void didLoginSuccess(MobUser mobUser) {
                userid = mobUser.getUserid();
                token = mobUser.getToken();
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote wraps each value in double quotes and escapes quotes
                        // and backslashes inside it, so the values become well-formed JavaScript
                        // string literals. For example, the value ab"c becomes "ab\"c".
                        Cocos2dxJavascriptJavaBridge.evalString("GameLoginMLayer.vstarClientLoginSuccess(" + JSONObject.quote(userid) + "," + JSONObject.quote(token) + ")");
                    }
                });
            }

            @Override
            public void didLogout() {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("GameLoginMLayer.vstarSwitchUser()");
                    }
                });
            }
        });

        // The agent is fetched here so onResume and onPause can forward lifecycle events to it.
        // Its listeners and init calls wait for the PluginInit message.
        mMediationAgent = SupersonicFactory.getInstance();
        //////////////////////////////////////
        /// begin HANDLER
        //////////////////////////////////////
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) { // must implement
                LogD("handleMessage", "get handleMessage");
                // param holds the string parameter of several cases.
                String param = "";
                switch (msg.what) {

                // This case only passes the four event values to LogD, so nothing happens when
                // bDebug is false.
                case HANDLER_GOTO_FBTrack:
                    String EventName = msg.getData().getString("EventName");
                    String EventValue = msg.getData().getString("EventValue");
                    String Para = msg.getData().getString("Para");
                    String ParaValue = msg.getData().getString("ParaValue");
                    LogD(TAGFB,"fb EventName:" + EventName + ",EventValue:" + EventValue + ",Para:" + Para + ",ParaValue:" + ParaValue );
                    break;
                case HANDLER_GOTO_TalkingData:
                    dealTalkingdata(msg.getData().getString("ParaValue"));
                    break;
                case HANDLER_GOTO_SignCheck:
                	
                	// The version string is built as signing key, then versionCode, then
                	// versionName, joined by bars. With key K, versionCode 12 and versionName 1.2
                	// it becomes K|12|1.2. If getSignInfo returns null, the text null stands in
                	// front of the first bar.
                	appPublicKey = getSignInfo();
                	Log.d("TDGA", "HANDLER_GOTO_SignCheck");
                	try
                    {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        appPublicKey = appPublicKey + "|" + packageInfo.versionCode + "|" + packageInfo.versionName;
                        
                        // This lookup comes after the concatenation on purpose. If the package is
                        // not installed, the NameNotFoundException is caught and the version data
                        // already appended is kept. It only logs the versionCode.
                        int ver = getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
                        Log.d("TDGA", "google version:"+ver);
                    }
                    catch (Exception e)
                    {
                    	e.printStackTrace();
                    }
                	AppActivity.app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The assembled string is sent to receiveVersionData as a single
                            // double-quoted argument on the GL thread.
                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.receiveVersionData(\""+appPublicKey+"\")");
                        }
                    });
                    break;
                case HANDLER_GOTO_GAME_EXIT:                	
                	// exitPro kills the process, so no message queued after this one is handled.
                	exitPro();
                    break;
                case HANDLER_GOTO_Brower:
                	// The string from openBrower is parsed as a URI and sent as an ACTION_VIEW
                	// intent, and the system picks whichever app handles that URI.
                	param = msg.getData().getString("openBrower");
                    LogD("HANDLER_GOTO_Brower", param);
                    Intent intentBrower = new  Intent();
                    intentBrower.setAction("android.intent.action.VIEW");
                    intentBrower.setData(Uri.parse(param));
                    AppActivity.this.startActivity(intentBrower);
                    break;
                case HANDLER_GOTO_BillInit:
                	param = msg.getData().getString("billInit");
                	LogD(TAGBill, "HANDLER_GOTO_BillInit:"+param);
                	// split takes a regular expression, so the bar is escaped. Unescaped, it would
                	// be an empty alternation and split the string between every character. For
                	// example, "gold1|gold2|vip" gives three SKUs. Trailing empty parts are
                	// dropped, and an empty input gives one empty SKU.
                	skuArray = param.split("\\|");
                    final List<String> skus = new ArrayList<String>();
                    for(int i=0;i< skuArray.length;i++){
                    	skus.add(skuArray[i]);
                    }
                    // The SKU list and a billing listener go to the SDK. Failures and successes
                    // are reported to GameCtr.selfPayCtr on the GL thread, while the other
                    // callbacks only log or show a toast.
                    vstarGameSDK.initPayment(skus, new VstarGameIABListener() {
                        @Override
                        public void onPayType(int i) {//暂时不作处理
                            LogD(TAGBill, "onPayType:" + i);
                        }

                        @Override
                        public void paymentFailed(String s) {
                            // The failure text s is not passed on. JavaScript receives onFailure()
                            // with no arguments.
                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("GameCtr.selfPayCtr.onFailure()");
                                }
                            });
                        }

                        @Override
                        public void otherPaymentFinish() {//暂时不作处理
                            LogD(TAGBill, "otherPaymentFinish");
                        }

                        @Override
                        public void setupHelperFailed() {
                            Log.d("initPayment", "setupHelperFailed");
                            Toast.makeText(AppActivity.this, "Google Pay init fail", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void paymentStart(String s) {
                            LogD(TAGBill, "GooglePlay begin");
                        }

                        @Override
                        public void paymentSuccess(GPOrder gpOrder) {
                            // The order's extra string is stored in a field and read by the
                            // GL-thread Runnable. It is quoted with JSONObject.quote before it is
                            // passed to billProcessVstar.
                            payExtra = gpOrder.getExtra();
                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("GameCtr.selfPayCtr.billProcessVstar("+JSONObject.quote(payExtra)+")");
                                }
                            });
                        }
                    });
                    break;
                case HANDLER_GOTO_BillPaid:
                	// Cases of one switch share a single scope, so this assigns the ParaValue
                	// local declared in the FBTrack case even when that case never ran. The SKU is
                	// added to paidBill only if no equal entry exists. Posting "gold1" twice
                	// leaves one entry.
                	ParaValue = msg.getData().getString("ParaValue");
                	LogD(TAGBill, "HANDLER_GOTO_BillPaid ParaValue:"+ParaValue);
                	boolean skuExists = false;
                	for(String oneItem:paidBill){
                		if(ParaValue.equals(oneItem)){
                			skuExists = true;
                			break;
                		}
                	}
                	if(skuExists==false){
                		LogD(TAGBill, "HANDLER_GOTO_BillPaid sku add:"+ParaValue);
                		paidBill.add(ParaValue);
                	}
                	
                	break;
                case HANDLER_GOTO_Charge:
                	String sku = msg.getData().getString("sku");
                	String payload = msg.getData().getString("payload");
                	LogD(TAGBill, "HANDLER_GOTO_Charge sku:"+sku+",payload:"+payload);
                	
                	break;
                case HANDLER_GOTO_PreloadAD:
                    // Only reports whether a rewarded video is available now, as setAdReady or
                    // setAdNotReady. No load is started here.
                    if(mMediationAgent.isRewardedVideoAvailable()) {
                    	LogD("Ads", "HANDLER_GOTO_PreloadAD ad ready");
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdReady()");
                            }
                        });
                    }else{
                    	LogD("Ads", "HANDLER_GOTO_PreloadAD ad not ready");
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdNotReady()");
                            }
                        });
                    }
                    break;
                case HANDLER_GOTO_ShowAD:
                    // setPlayFlag is reset before the video shows so the next rewarded callback
                    // can report setAdPlayed once. With no video available, nothing is shown and
                    // JavaScript gets no reply.
                    if(mMediationAgent.isRewardedVideoAvailable()) {
                        setPlayFlag = 0;
                        mMediationAgent.showRewardedVideo();
                    }
                    break;
                case HANDLER_GOTO_Adjust:
                	// Adjust attribution and the JS request for it can arrive in either order, and
                	// attributionStatus tracks this. 0 means nothing has happened yet. 1 means data
                	// arrived before JS asked. 2 means JS has asked, so data is pushed as soon as
                	// it arrives. 3 means data was pushed. Example: Adjust then GetAttribute goes
                	// 0→1, then GetAttribute sends the data and sets 2. GetAttribute then Adjust
                	// goes 0→2, then Adjust sends and sets 3.
                	AdTrackerToken = msg.getData().getString("TrackerToken");
                	AdTrackerName = msg.getData().getString("TrackerName");
                	AdNetwork = msg.getData().getString("Network");
                	AdCampaign = msg.getData().getString("Campaign");
                	AdAdgroup = msg.getData().getString("Adgroup");
                	AdCreative = msg.getData().getString("Creative");
                	AdClickLabel = msg.getData().getString("ClickLabel");
                	LogD("Adjust", "adjust AdTrackerToken:"+AdTrackerToken+",AdTrackerName:"+AdTrackerName+",AdNetwork:"+AdNetwork+",AdCampaign:"+AdCampaign+",AdAdgroup:"+AdAdgroup+",AdCreative:"+AdCreative+",AdClickLabel:"+AdClickLabel+",attributionStatus:"+attributionStatus);
                	if(attributionStatus>=2){
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                            	Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setUserAttribute("+JSONObject.quote(AdTrackerToken)+","+JSONObject.quote(AdTrackerName)+","+JSONObject.quote(AdNetwork)+","+JSONObject.quote(AdCampaign)+","+JSONObject.quote(AdAdgroup)+","+JSONObject.quote(AdCreative)+","+JSONObject.quote(AdClickLabel)+")");
                            }
                        });
                        attributionStatus = 3;
                        
                		
                	}else if(attributionStatus==0){
                		attributionStatus = 1;
                	}
                    break;
                case HANDLER_GOTO_GetAttribute:
                	LogD("Adjust", "HANDLER_GOTO_GetAttribute attributionStatus:"+attributionStatus);
                    // Cached data is sent only if it arrived earlier (1) or was already pushed
                    // (3). Either way the state becomes 2, so the next Adjust message pushes fresh
                    // data at once. For example, state 3 plus GetAttribute resends the data and
                    // goes to 2, and a new Adjust then pushes and goes to 3.
                    if(attributionStatus==1 ||attributionStatus==3){
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                            	Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setUserAttribute("+JSONObject.quote(AdTrackerToken)+","+JSONObject.quote(AdTrackerName)+","+JSONObject.quote(AdNetwork)+","+JSONObject.quote(AdCampaign)+","+JSONObject.quote(AdAdgroup)+","+JSONObject.quote(AdCreative)+","+JSONObject.quote(AdClickLabel)+")");
                            }
                        });
                    }   
            		attributionStatus = 2;
                    break;
                case HANDLER_GOTO_AdjustTrackRevenue:
                	// The amount is kept in a field because the GL-thread Runnable that calls
                	// JniTestHelper.adjustTrackRevenue reads it there.
                	payAmount = msg.getData().getFloat("amount");
                	app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniTestHelper.adjustTrackRevenue(payAmount);
                        }
                    });
                    break;
                case HANDLER_GOTO_PluginInit:
                    // Runs at most once per activity instance. It builds both ad listeners, starts
                    // the rewarded and interstitial ads with one user id, and configures DCAgent.
                    if(pluginInitFlag==0){
                        RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener(){
                            @Override
                            public void onRewardedVideoInitSuccess() {
                                LogD("Ads", "onRewardedVideoInitSuccess");
                            }

                            @Override
                            public void onRewardedVideoInitFail(SupersonicError se) {
                                LogD("Ads", "onRewardedVideoInitFail");
                            }

                            @Override
                            public void onRewardedVideoShowFail(SupersonicError se) {
                                LogD("Ads", "onRewardedVideoShowFail");
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {
                                LogD("Ads", "onRewardedVideoAdOpened");    //when playing ad
                                // Opened, closed, video start and rewarded all check setPlayFlag.
                                // Whichever fires first after showRewardedVideo sends
                                // setAdPlayed("supersonic") and sets the flag to 1, and the others
                                // skip the call.
                                if(setPlayFlag==0){
                                    setPlayFlag = 1;
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdPlayed(\"supersonic\")");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                LogD("Ads", "onRewardedVideoAdClosed");
                                if(setPlayFlag==0){
                                    setPlayFlag = 1;
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdPlayed(\"supersonic\")");
                                        }
                                    });
                                }
                                // setAdHidden is sent on every close, whether or not setAdPlayed
                                // was already sent for this show.
                                app.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdHidden()");
                                    }
                                });
                            }

                            @Override
                            public void onVideoAvailabilityChanged(boolean available) {
                                LogD("Ads", "onVideoAvailabilityChanged:"+ available);
                                // Each availability change is passed straight to JavaScript as
                                // setAdReady or setAdNotReady.
                                if (available) {
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdReady()");
                                        }
                                    });
                                }else{
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdNotReady()");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onVideoStart() {
                                LogD("Ads", "onVideoStart:");
                                if(setPlayFlag==0){
                                    setPlayFlag = 1;
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdPlayed(\"supersonic\")");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onVideoEnd() {
                                LogD("Ads", "onVideoEnd:");
                            }

                            @Override
                            public void onRewardedVideoAdRewarded(Placement placement) {
                                LogD("Ads", "onRewardedVideoAdRewarded:");
                                if(setPlayFlag==0){
                                    setPlayFlag = 1;
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdPlayed(\"supersonic\")");
                                        }
                                    });
                                }
                            }
                        };

                        InterstitialListener mInterstitialListener = new InterstitialListener(){

                            @Override
                            public void onInterstitialInitSuccess() {
                                LogD("Ads", "onInterstitialInitSuccess:");
                            }

                            @Override
                            public void onInterstitialInitFailed(SupersonicError supersonicError) {
                                LogD("Ads", "onInterstitialInitFailed");
                            }

                            @Override
                            public void onInterstitialReady() {
                                LogD("Ads", "onInterstitialReady");
                                // JavaScript learns here that an interstitial loaded. This also
                                // answers a PreloadAD_BigPic request that started a load.
                                app.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdReadyBigPic()");
                                    }
                                });
                            }

                            @Override
                            public void onInterstitialLoadFailed(SupersonicError supersonicError) {
                                LogD("Ads", "supersonicError");
                                // Clearing the flag lets the next PreloadAD_BigPic message start a
                                // new load after a failure.
                                preloadBigPicFlag = 0;
                            }

                            @Override
                            public void onInterstitialShowSuccess() {
                                LogD("Ads", "onInterstitialShowSuccess");
                            }

                            @Override
                            public void onInterstitialShowFailed(SupersonicError supersonicError) {
                                LogD("Ads", "onInterstitialShowFailed");
                            }

                            @Override
                            public void onInterstitialClick() {
                                LogD("Ads", "onInterstitialClick");
                                // Click and close share setAdHiddenBigPicFlag, so only the first
                                // of them after showInterstitial sends setAdHiddenBigPic.
                                // ShowAD_BigPic resets the flag for the next show.
                                if(setAdHiddenBigPicFlag==0){
                                    setAdHiddenBigPicFlag = 1;
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdHiddenBigPic()");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onInterstitialClose() {
                                LogD("Ads", "onInterstitialClose");
                                if(setAdHiddenBigPicFlag==0){
                                    setAdHiddenBigPicFlag = 1;
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdHiddenBigPic()");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onInterstitialOpen() {
                                LogD("Ads", "onInterstitialOpen");
                            }
                        };

                        // The same unique id from CommonFunc identifies the user to both the
                        // rewarded-video and interstitial init calls. It is logged under the TDGA
                        // tag.
                        String mUserId = CommonFunc.getUniqueID(); //unique ID for the user
                        String mAppKey = "YOUR_SUPERSONIC_APP_KEY"; 		//set your app key here
                        // Each listener is set before its matching init call, in the order
                        // rewarded then interstitial.
                        mMediationAgent.setRewardedVideoListener(mRewardedVideoListener);
                        mMediationAgent.initRewardedVideo(appActivity, mAppKey, mUserId);
                        mMediationAgent.setInterstitialListener(mInterstitialListener);
                        mMediationAgent.initInterstitial(appActivity, mAppKey, mUserId);

                        LogD("TDGA", "mUserId:"+mUserId);
                        // 设置统计模式, 如果要进行调试, 不要设置为正式模式
                        DCAgent.setReportMode(2);

                        // bDebug picks the debug or release DCAgent app id and channel, and turns
                        // DCAgent debug mode on or off to match.
                        if(AppActivity.bDebug)
                        {
                            DCAgent.setDebugMode(true);
                            DCAgent.initConfig(appActivity, "YOUR_DATAEYE_DEBUG_APP_ID", "GooglePlay777");
                        }else {
                            DCAgent.setDebugMode(false);
                            DCAgent.initConfig(appActivity, "YOUR_DATAEYE_APP_ID", "VstarGP777");
                        }
                        // The flag is set only after every init call above has returned.
                        pluginInitFlag = 1;
                    }
                    break;
                case HANDLER_GOTO_PreloadAD_BigPic:
                    // If no interstitial is ready and no load is pending (flag 0), JavaScript is
                    // told it is not ready and a load starts. Repeated requests while the flag is
                    // 1 are ignored until the load fails or an ad is shown. If an interstitial is
                    // already ready, setAdReadyBigPic is sent at once.
                    if(!mMediationAgent.isInterstitialReady()) {
                        if(preloadBigPicFlag==0){
                            preloadBigPicFlag = 1;
                            LogD("Ads", "loadInterstitial");
                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdNotReadyBigPic()");
                                }
                            });
                            mMediationAgent.loadInterstitial();
                        }
                    }else{
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.setAdReadyBigPic()");
                            }
                        });
                    }
                    break;
                case HANDLER_GOTO_ShowAD_BigPic:
                    if(mMediationAgent.isInterstitialReady()) {
                        LogD("Ads", "showInterstitial");
                        // Showing clears both big-picture flags: a new load may start, and the
                        // next click or close may report setAdHiddenBigPic.
                        preloadBigPicFlag = 0;
                        setAdHiddenBigPicFlag = 0;
                        mMediationAgent.showInterstitial();
                    }
                    // Set to 0 whether or not an interstitial was ready, so the next onStart moves
                    // chartboostFlag to 1.
                    chartboostFlag = 0;
                    break;
                case HANDLER_GOTO_WAKE_OFF:
                	// The WAKE_OFF code acquires the screen-bright wake lock, and WAKE_ON below
                	// releases it.
                	acquireWakeLock();
                	
                	break;
                case HANDLER_GOTO_WAKE_ON:
                	releaseWakeLock();
                	break;
                case HANDLER_GOTO_SaveLocal:
                	// The key and value are stored in fields for the GL-thread Runnable, which
                	// passes them to JniTestHelper.saveLocal.
                	localsaveKey = msg.getData().getString("key");
                	localsaveValue = msg.getData().getString("value");
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniTestHelper.saveLocal(localsaveKey,localsaveValue);
                        }
                    });
                	break;
                case HANDLER_GOTO_FBInviteFriend:
                    vstarGameSDK.getInstance().facebookFriendsInvite(new FbInviteCallback() {
                        @Override
                        public void onInviteFinish(String[] ids) {
                            // Arrays.toString turns the id array into one bracketed,
                            // comma-separated string. For example, {"12","34"} gives "[12, 34]",
                            // and a null array gives "null". The string is UTF-8 encoded, then
                            // Base64 encoded, and placed inside the double-quoted argument of
                            // sdkInvFBFriCB.
                            invitedFriendsName = Arrays.toString(ids);
                            LogD(TAGFB, "onInviteFinish invitedFriendsName:"+invitedFriendsName);
                            invitedFriendsName = Base64.encode(invitedFriendsName.getBytes(Charset.forName("UTF-8")));
                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("GameCtr.FBCtr.sdkInvFBFriCB(\""+invitedFriendsName+"\")");
                                }
                            });
                        }

                        @Override
                        public void onInviteFinish(String ids) {
                            LogD(TAGFB, "onInviteFinish ids:"+ids);
                        }

                        @Override
                        public void onCancel() {
                            LogD(TAGFB, "onInviteFinish onCancel");
                        }
                    });
                    break;
                case HANDLER_GOTO_FBUserInfo:
                    //获取fb用户userInfo
                    vstarGameSDK.getInstance().getFacebookUserInfo(new FbUserInfoCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // The user-info JSON is turned into text, UTF-8 encoded and Base64
                            // encoded, then passed to sdkGetUsrFBInfoCB as one quoted argument.
                            LogD(TAGFB, "get fb userInfo:"+jsonObject.toString());
                            fbUserInfo = jsonObject.toString();
                            fbUserInfo = Base64.encode(fbUserInfo.getBytes(Charset.forName("UTF-8")));
                            LogD(TAGFB, "get fb fbUserInfo base64:"+fbUserInfo);
                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("GameCtr.FBCtr.sdkGetUsrFBInfoCB(\""+fbUserInfo+"\")");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            LogD(TAGFB, "get fb usinfo cancel");
                        }
                    });
                    break;
                case HANDLER_GOTO_FBFriendInfo:
                    //用户所在应用的用户列表
                    vstarGameSDK.getInstance().getFacebookFriends(new FbFriendsCallback() {
                        @Override
                        public void onGetFriends(JSONArray jsonArray) {
                            LogD(TAGFB, "get fb friend info:"+jsonArray.toString());
                            // The friends JSON array goes through the same text, UTF-8 and Base64
                            // steps before sdkGetFBFriDataCB receives it.
                            fbFriendInfo = jsonArray.toString();
                            fbFriendInfo = Base64.encode(fbFriendInfo.getBytes(Charset.forName("UTF-8")));
                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("GameCtr.FBCtr.sdkGetFBFriDataCB(\""+fbFriendInfo+"\")");
                                }
                            });
                        }
                    });
                    break;
                case HANDLER_GOTO_FBShare:
                	String imgPath = msg.getData().getString("imgPath");
                	LogD(TAGFB, "HANDLER_GOTO_FBShare:"+imgPath);
                    // The image path from fbShare is passed to the SDK unchanged.
                    vstarGameSDK.shareToFb(imgPath, new FbShareCallback() {
                        @Override
                        public void onShareFinish(Exception exception, String result) {
                        	// A non-null exception counts as failure and is only logged. Only a
                        	// null exception sends sdkFBShareCB to JavaScript. The result string
                        	// is not used.
                        	if(exception!=null){
                        		LogD(TAGFB, "onShareFinish fail");
                        	}else{
                        		LogD(TAGFB, "onShareFinish success");
                                app.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("GameCtr.FBCtr.sdkFBShareCB()");
                                    }
                                });
                        	}
                        }

                        @Override
                        public void onShareCancel() {
                            LogD(TAGFB, "onShareCancel");
                        }
                    });
                    break;
                case HANDLER_GOTO_CheckPackageExist:
                	String packageName = msg.getData().getString("packetName");
                	// JavaScript is told only when the package is absent, through turnOffFbshare.
                	// When the package exists, the case just logs.
                	boolean isExist = checkApkExist(appActivity.getApplicationContext(), packageName);
                	if(isExist){
                		LogD(TAGFB, "fb app exit");
                	}else{
                		LogD(TAGFB, "fb app not");
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("GameCtr.dataCtr.turnOffFbshare()");
                            }
                        });
                	}
                	break;
                case HANDLER_GOTO_OpenWall:
                	openWall();
                	break;
                }
            }
        };
        //////////////////////////////////////
        /// end HANDLER
        //////////////////////////////////////
    }


    /**
     * Window flags are changed on the UI thread through runOnUiThread because this static method
     * is called from the game side. true adds FLAG_KEEP_SCREEN_ON and false clears it.
     */
    public static void setIdleTimer(final boolean bval) {
        Log.i(TAG, "setIdleTimer:" + bval);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bval) {
                    Log.i(TAG, "setIdleTimer1:" + bval);
                    AppActivity.app.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 此处为禁止锁屏
                    Log.i(TAG, "setIdleTimer11:" + bval);
                } else {
                    Log.i(TAG, "setIdleTimer2:" + bval);
                    AppActivity.app.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 此处解除锁屏限制
                    Log.i(TAG, "setIdleTimer22:" + bval);
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    //////////////Begin OnStopResume/////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onStart() {
        Log.i(TAG, "AppActivity onStart chartboostFlag："+chartboostFlag);
        super.onStart();

        Bundle args=new Bundle();
        args.putString("param", "oper1");
        // The LocalPush service is started with the extra param set to oper1 and then bound with
        // the same intent. Because it was started, it keeps running after onStop unbinds.
        Intent intent = new Intent(AppActivity.this,LocalPush.class);
        intent.putExtras(args);
        this.startService(intent);

        bindService(intent, mConnection, BIND_AUTO_CREATE);

        // This is the onStart half of the chartboostFlag state changes described at its
        // declaration. A value of 1 is left unchanged.
        if(chartboostFlag==2){
            chartboostFlag = 0;
        }else if(chartboostFlag==0){
            chartboostFlag = 1;
        }
    }

    /**
     * Turns the binder into a forService proxy and registers mCallback so the service can call
     * back into the activity. On disconnect the static proxy is cleared, and the notification
     * methods lose their target until the next bind.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            mService = forService.Stub.asInterface(service);
            try{
                // A RemoteException during registration is swallowed. mService stays assigned, but
                // the callback is not registered.
                mService.registerTestCall(mCallback);
            }catch(RemoteException e){

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "disconnect service");
            mService = null;
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    //////////////end OnStopResume/////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private forActivity mCallback = new forActivity.Stub() {
        // The service calls this through the forActivity stub, and it shows a long toast in the
        // activity's context.
        @SuppressLint("ShowToast")
        @Override
        public void performAction() throws RemoteException {
            Toast.makeText(AppActivity.this, "this toast is called from service", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Forwards the resume to DCAgent, the VstarGameSDK instance and, once it exists, the mediation
     * agent.
     */
    protected void onResume() {
        super.onResume();
        DCAgent.onResume(this);
        VstarGameSDK.getInstance().onResume();

        if(mMediationAgent!=null){
            mMediationAgent.onResume(this);
        }
    }

    /**
     * The wake lock is released on every pause, so a lock taken by the WAKE_OFF message lasts no
     * longer than the time in the foreground.
     */
    protected void onPause() {
        DCAgent.onPause(this);
        super.onPause();
        releaseWakeLock();
        VstarGameSDK.getInstance().onPause();
        if(mMediationAgent!=null){
            mMediationAgent.onPause(this);
        }
    }

    /**
     * Unbinds the connection bound in onStart, which keeps bind and unbind paired across each
     * start and stop.
     */
    protected void onStop( ) {
        Log.i(TAG, "AppActivity onStop");
        super.onStop();
        unbindService(mConnection);
    }

    @Override
    public void onDestroy() {
        LogD(TAGBill, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        super.onDestroy();
        VstarGameSDK.getInstance().destroy();
    }


    /**
     * Passes all six arguments to the bound service over the forService interface. The service
     * must already be connected so mService is set. A RemoteException is printed and otherwise
     * ignored.
     */
    public static void registerLocalNotification(int _alertTime, String _key, String _alertBody, String _title, String _content, boolean _isEndClean){
        Log.i(TAG, "registerLocalNotification1 " + _alertTime + "    " + _key + "      " + _alertBody + "     " + _title + "    " + _content + "     " + _isEndClean);
        Log.i(TAG, "registerLocalNotification2 " + _alertTime + "    " + _key + "      " + _alertBody + "     " + _title + "    " + _content + "     " + _isEndClean);
        try {
            mService.invokeCallBack(_alertTime, _key, _alertBody, _title, _content, _isEndClean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the bound service to drop the notification registered under this key. Like
     * registration, it needs a live connection.
     */
    public static void cancelLocalNotification(String _key){
        Log.i(TAG, "cancelLocalNotification " + _key);
        try {
            mService.cancelLocalNotification(_key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the four event strings as an FBTrack message, which the handler only logs.
     */
    public static void fbEvent(String EventName,String EventValue,String Para ,String ParaValue){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_FBTrack;
        Bundle bundle=new Bundle();
        bundle.putString("EventName", EventName);
        bundle.putString("EventValue", EventValue);
        bundle.putString("Para", Para);
        bundle.putString("ParaValue", ParaValue);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Feeds the Adjust case with the seven attribution fields and drives attributionStatus toward
     * 1 or 3, depending on whether JavaScript has asked yet.
     */
    public static void Attribution(String TrackerToken,String TrackerName,String Network ,String Campaign,String Adgroup,String Creative,String ClickLabel){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_Adjust;
        Bundle bundle=new Bundle();
        bundle.putString("TrackerToken", TrackerToken);
        bundle.putString("TrackerName", TrackerName);
        bundle.putString("Network", Network);
        bundle.putString("Campaign", Campaign);
        bundle.putString("Adgroup", Adgroup);
        bundle.putString("Creative", Creative);
        bundle.putString("ClickLabel", ClickLabel);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public static void dealTalkingdata(final String jsonStr){

    }

    /**
     * Posts SignCheck. The handler builds the key and version string and returns it through
     * receiveVersionData.
     */
    public static void signCheck(){
        Message msg = new Message();
        msg.what = HANDLER_GOTO_SignCheck;
        Bundle bundle = new Bundle();
        bundle.putString("sin", "");
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Posts GAME_EXIT directly, so the process ends without the confirmation dialog that the back
     * key shows.
     */
    public static void exitGame() {
        Message msg = new Message();
        msg.what = HANDLER_GOTO_GAME_EXIT;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Expects bar-separated SKUs such as "gold1|gold2". The BillInit case splits them and starts
     * the payment SDK.
     */
    public static void billInit(String billInit) {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_BillInit;
        Bundle bundle = new Bundle();
        bundle.putString("billInit", billInit);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    public static void openBrower(String str) {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_Brower;
        Bundle bundle = new Bundle();
        bundle.putString("openBrower", str);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Asks only for the current rewarded-video availability, which comes back as setAdReady or
     * setAdNotReady.
     */
    public static void preloadAds() {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_PreloadAD;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Shows a rewarded video if one is available. The outcome comes back through the rewarded
     * listener built in PluginInit.
     */
    public static void showAd() {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_ShowAD;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Requests attribution data. Depending on attributionStatus it may be answered now or when the
     * Adjust message arrives.
     */
    public static void getAttribute() {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_GetAttribute;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Records a paid SKU in paidBill through the BillPaid case, which skips duplicates.
     */
    public static void billPaid(String ParaValue){
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_BillPaid;
        Bundle bundle=new Bundle();
        bundle.putString("ParaValue", ParaValue);
        msg.setData(bundle);
        handler.sendMessage(msg);        
    }
    
    public static void charge(String sku,String payload){
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_Charge;
        Bundle bundle=new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("payload", payload);
        msg.setData(bundle);
        handler.sendMessage(msg);        
    }
    
    /**
     * The amount goes through the bundle as a float and is read back with getFloat in the handler.
     */
    public static void adjustTrackRevenue(float amount){
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_AdjustTrackRevenue;
        Bundle bundle=new Bundle();
        bundle.putFloat("amount", amount);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Must be posted before the ad paths report anything, because the ad listeners and SDK init
     * live in the PluginInit case.
     */
    public static void pluginInit(){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_PluginInit;
        Bundle bundle=new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Loads an interstitial, or reports one that is already ready, and obeys preloadBigPicFlag.
     */
    public static void preloadAD_BigPic(){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_PreloadAD_BigPic;
        Bundle bundle=new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Shows a ready interstitial, resets the big-picture flags and sets chartboostFlag to 0.
     */
    public static void showAD_BigPic() {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_ShowAD_BigPic;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    /**
     * The message it posts acquires the screen-bright wake lock. The str argument goes into the
     * bundle but the handler does not read it.
     */
    public static void wake_off(String str) {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_WAKE_OFF;
        Bundle bundle = new Bundle();
        bundle.putString("wake_off", str);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * The message it posts releases the wake lock if one is held.
     */
    public static void wake_on(String str) {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_WAKE_ON;
        Bundle bundle = new Bundle();
        bundle.putString("wake_on", str);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Key and value travel in the bundle and reach JniTestHelper.saveLocal on the GL thread.
     */
    public static void saveLocal(String key,String value) {
    	Message msg=new Message();
        msg.what = HANDLER_GOTO_SaveLocal;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    	
    }

    // Public key of the signing certificate, or null when it cannot be read
    private String getSignInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used. Any exception, such as a missing package or an
            // empty array, is caught below and gives null.
            Signature sign = packageInfo.signatures[0];
            return parseSignature(sign.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The signature bytes are read as an X.509 certificate and the toString form of its public key
     * is returned. A CertificateException gives null.
     */
    private String parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(signature));
            return cert.getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is always consumed, on both down and up. The dialog opens only on the first
        // down event (repeat count 0), so holding the key does not stack dialogs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                LogD("android", "get KEYCODE_BACK");
                dialog_Exit(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * JavaScript gets applicationWillTerminate before the dialog even appears, and Cancel does not
     * undo it. Confirm posts GAME_EXIT, which ends the process through exitPro.
     */
    public static void dialog_Exit(Context context) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("GameCtr.appCtr.applicationWillTerminate()");
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Confirm To Exit?");
        builder.setTitle("Tips");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Message msg = new Message();
                msg.what = HANDLER_GOTO_GAME_EXIT;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Tells DCAgent the process is exiting, stops the LocalPush service, asks ActivityManager to
     * kill the package's background processes, and then kills the current process. The order
     * matters because nothing after killProcess runs.
     */
    public void exitPro() {
        DCAgent.onKillProcessOrExit();
        Intent i = new Intent();
        i.setClass(this, LocalPush.class);
        stopService(i);
        ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Activity results go to the VstarGameSDK so its login and payment flows can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogD(TAGBill, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
        VstarGameSDK.getInstance().handlerResult(requestCode, resultCode, data);
    }
    
    ////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    
    String[] skuArray;
    private static final String TAGBill = "AppActivityBill";
    static final int RC_REQUEST = 10001; // arbitrary request code for the
                                        // purchase flow
    IabHelper mHelper;
    final boolean selfBill = false;
    int mHelperSetupFlag = 0;
    private String token0="";
    private String orderId0="";
    private String SKU0="";
    private String payload0="";
    private String errorMsg0="";
    private String signture0="";
    private String rawData0="";
    List<String> paidBill = new ArrayList<String>();
    private int needRefreshInventory = 0;
    Inventory unconsumInventory;


    /**
     * The only logging path for most of the class. With bDebug false these messages are dropped.
     */
    protected static void LogD(String TagIn, String msg){
    	if(bDebug){
    		Log.d(TagIn, msg);
    	}
    }

    public static void hideAd_admob(){
        LogD("Ads", "hideAd_admob");
    }

    public static void showAd_admob() {
        LogD("Ads", "showAd_admob");
    }
    public static void showAd_chartboost() {
        LogD("volley", "showAd_chartboost");
    }
    public static void preloadAds_chartboost() {
        LogD("volley", "preloadAds_chartboost");
    }

    /**
     * Returns the chartboostFlag state machine's current value of 0, 1 or 2.
     */
    public static int getChartboostFlag() {

        LogD("volley", "chartboostFlag:" + chartboostFlag);
        return chartboostFlag;
    }
    /**
     * Always returns 0.
     */
    public static int getAdBigPicFlag() {
        return 0;
    }

    /**
     * 0 lets PreloadAD_BigPic start a load and 1 means one is pending. It is cleared by
     * onInterstitialLoadFailed and by ShowAD_BigPic.
     */
    int preloadBigPicFlag = 0;
    int setPlayFlag = 0;		        //0:没有回调setplayed，1:调过了
    int setAdHiddenBigPicFlag = 0;		        //0:没有回调setplayed，1:调过了

    String AdTrackerToken = "";
    String AdTrackerName = "";
    String AdNetwork = "";
    String AdCampaign = "";
    String AdAdgroup = "";
    String AdCreative = "";
    String AdClickLabel = "";
    /**
     * Holds the Adjust and GetAttribute handshake state from 0 to 3. It is read and written only
     * inside handleMessage on the main thread.
     */
    int attributionStatus = 0;
    float payAmount = 0;
    private String appPublicKey = "";

    private ImageView image;

    String adType = "supersonic";

    String localsaveKey = "";
    String localsaveValue = "";

    ////////////////////////////////////////////////////
    /// WAKEUP
    ////////////////////////////////////////////////////
    PowerManager powerManager=null;
    PowerManager.WakeLock wakeLock=null;

    /**
     * A lock is created only when none exists, so repeated WAKE_OFF messages do not stack
     * acquisitions.
     */
    private void acquireWakeLock(){
    	if(wakeLock==null){
    		PowerManager pm=(PowerManager) getSystemService(POWER_SERVICE);
    		wakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
    		wakeLock.acquire();
    	}
    }
    /**
     * The field is set back to null after release so the next acquireWakeLock builds a fresh lock.
     * A lock that exists but is not held is left as it is.
     */
    private void releaseWakeLock(){
    	if(wakeLock!=null && wakeLock.isHeld()){
    		wakeLock.release();
    		wakeLock=null;
    	}
    }

    /////////////////////////////////////////////////////
    ///MobVista
    ////////////////////////////////////
    //call it
    public static void vstarLogin() {
        // The login result comes back through the VstarGameSDKListener set in onCreate, which
        // calls vstarClientLoginSuccess.
        VstarGameSDK.getInstance().popLoginView();
    }

    //after login do
    public static void vstarRoleReport(String roleProfession, String roleName, String roleId, String serverId, String serverName, int level, int credits) {
        LogD("AppActivity", "vstarRoleReport roleProfession:" + roleProfession + ",roleName:" + roleName + ",roleId:" + roleId + ",serverId:" + serverId + ",serverName:" + serverName + ",level:" + level + ",credits:" + credits);
        // The SDK takes its arguments in a different order from this method's parameters:
        // profession, server id, server name, role id, role name and level. Keep that mapping when
        // changing either signature.
        VstarGameSDK.getInstance().roleReport(roleProfession, serverId, serverName, roleId, roleName, level);
    }

    //call it
    public static void vstarAddPayment(String productId, String serverId, String serverName, String roleId, String roleName, String account, String currency, float amount, String productDescription, String extra) {
        LogD("AppActivityBill","vstarAddPayment productId:"+productId+",serverId:"+serverId+",serverName:"+serverName+",roleId:"+roleId+",roleName:"+roleName+",account:"+account+",currency:"+currency+",amount:"+amount+",productDescription:"+productDescription+",extra:"+extra);
        // PaymentParam's constructor order differs from this method's: server id, server name,
        // account, role id, role name, product id, description, amount, currency and extra.
        PaymentParam param = new PaymentParam(serverId, serverName, account, roleId, roleName, productId, productDescription, amount, currency, extra);
        VstarGameSDK.getInstance().paymentDefault(param);
    }

    String token = "";
    String userid = "";
    String payExtra = "";
    
    /**
     * The activity class is looked up by name at run time, so if it is missing the
     * ClassNotFoundException is only logged. The intent carries unit_id "623", matching the
     * onCreate preload.
     */
    public void openWall() {
        try {
            Class<?> aClass = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent intent = new Intent(this, aClass);
            intent.putExtra("unit_id", "623");
            startActivity(intent);
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }


    ///////////////////////////////////////////////////
    ///facebook
    //////////////////////////////////////
    String invitedFriendsName = "";
    String invitedFriendsID = "";
    String fbUserInfo = "";
    String fbFriendInfo = "";
    /**
     * These posters send no bundle, because their handler cases read nothing from the message
     * data.
     */
    public static void fbFriendsInvite(){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_FBInviteFriend;
        handler.sendMessage(msg);
    }
    public static void fbUserInfo(){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_FBUserInfo;
        handler.sendMessage(msg);
    }
    public static void fbFriendInfo(){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_FBFriendInfo;
        handler.sendMessage(msg);
    }
    public static void fbShare(String str){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_FBShare;
        Bundle bundle = new Bundle();
        bundle.putString("imgPath", str);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    public static void showWall(){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_OpenWall;
        handler.sendMessage(msg);
    }

    /**
     * A null or empty name returns false at once. Otherwise the package counts as present unless
     * getApplicationInfo throws NameNotFoundException. The GET_UNINSTALLED_PACKAGES flag also
     * matches packages uninstalled with their data kept.
     */
    boolean checkApkExist(Context context,String packageName)
    {
        if (packageName == null || "".equals(packageName))
        {
            return false;
        }

        boolean flag = true;
        try
        {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            flag = false;
        }

        return flag;
    }

    /**
     * The bundle key is "packetName", the same spelling the CheckPackageExist case reads.
     */
    public static void checkApkExistWithName(String str){
        Message msg=new Message();
        msg.what = HANDLER_GOTO_CheckPackageExist;
        Bundle bundle = new Bundle();
        bundle.putString("packetName", str);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    public void PreloadADBigPic(){
    }


}
