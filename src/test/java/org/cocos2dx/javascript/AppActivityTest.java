/*
 * Robolectric tests that drive AppActivity the way the game's scripts do: they call its public
 * static methods, run the main looper, and then check the results. Each test first launches the
 * activity through Start.launch, which binds it to a real LocalPush. Results are read from three
 * places: the scripts sent back through the JS bridge's log, the lines the SDK classes log under
 * their own tags, and Robolectric shadows for services, alarms, notifications, toasts, dialogs and
 * the window. Static state outlives one test in the same JVM, such as the ad agent and
 * CommonFunc's id, so some of it is reset or reused on purpose.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.dataeye.DCAgent;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.vstargame.define.GPOrder;
import com.vstargame.sdks.game.VstarGameSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * The Robolectric application; tests query its shadow for started, bound and stopped services,
     * its package manager and its preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tests can drive the lifecycle themselves (pause, stop, destroy) after launch.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /**
     * Each test starts as a fresh install: a new ad agent, then AppActivity launched.
     */
    @Before
    public void launch() {
        // The field is static, so clearing it is what gives each test an agent without the
        // listeners or loads of an earlier test.
        SupersonicFactory.instance = null;
        // setup() runs create, start and resume, so the onStart binding and the SDKs' onResume
        // calls have already happened when a test begins.
        controller = Start.launch();
        activity = controller.get();
    }

    /**
     * Runs only tasks that are due now; delayed tasks such as an ad load stay queued, which is why
     * some tests use Start.runMainLooper or idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts exact matches among every script sent so far; used where one call may send the same
     * script more than once.
     */
    private static int count(String script) {
        return Collections.frequency(Start.scripts(), script);
    }

    /**
     * Gives null when no script has been sent, so assertNull(lastScript()) checks that a call
     * answered nothing yet.
     */
    private static String lastScript() {
        List<String> scripts = Start.scripts();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    private static List<String> logs(String tag) {
        return Start.logs(tag);
    }

    /**
     * All three signs must hold: the analytics agent was told of the exit, LocalPush was the
     * service stopped, and the process was killed. If no service was stopped, getComponent() is
     * called on null and the test errors instead of failing.
     */
    private boolean killedAfterExit() {
        return logs(DCAgent.TAG).contains("onKillProcessOrExit")
                && LocalPush.class.getName().equals(shadowOf(app).getNextStoppedService().getComponent().getClassName())
                && ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    // One test for each thing the game asks of AppActivity.

    @Test
    public void launchMakesTheViewAndStartsTheSdks() {
        // The GL surface view must be the first and only direct child of the content frame.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The id starts as an empty string, so a non-empty one shows that commitUniqueID ran
        // during launch.
        assertFalse(CommonFunc.getUniqueID().isEmpty());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("1.0.0", AppActivity.getSDKVersion());
        assertTrue(logs(VstarGameSDK.TAG).contains("initSDK YOUR_CLIENT_ID"));
        MobVistaSDK mobVista = MobVistaSDKFactory.getMobVistaSDK();
        assertEquals("com.vstargame.slots", mobVista.config.get("applicationID"));
        assertEquals("623", mobVista.preload.get("unit_id"));
        // Before pluginInit no rewarded video can be ready, so preloading answers "not ready".
        AppActivity.preloadAds();
        idle();
        assertEquals("GameCtr.dataCtr.setAdNotReady()", lastScript());
    }

    @Test
    public void lifecycleBindsLocalPushAndForwardsToTheSdks() {
        // Launch starts LocalPush with the extra "param" set to "oper1" and binds to it once.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalPush.class.getName(), started.getComponent().getClassName());
        assertEquals("oper1", started.getStringExtra("param"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(logs(DCAgent.TAG).contains("onResume") && logs(VstarGameSDK.TAG).contains("onResume") && logs(Supersonic.TAG).contains("onResume"));
        // Takes a wake lock, so that the check after stop can show that pausing or stopping lets
        // it go.
        AppActivity.wake_off("");
        idle();
        controller.pause().stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(logs(DCAgent.TAG).contains("onPause") && logs(VstarGameSDK.TAG).contains("onPause") && logs(Supersonic.TAG).contains("onPause"));
        // Stopping the activity unbinds the LocalPush connection made in onStart.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // An activity result is passed to the Vstar SDK with its request code and result code
        // unchanged.
        activity.onActivityResult(10001, 0, null);
        assertTrue(logs(VstarGameSDK.TAG).contains("handlerResult 10001 0"));
        controller.destroy();
        assertTrue(logs(VstarGameSDK.TAG).contains("destroy"));
    }

    @Test
    public void backKeyAsksAndConfirmExits() {
        // A first back key-down both sends the terminate script and opens the confirm dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("GameCtr.appCtr.applicationWillTerminate()", lastScript());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm To Exit?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(killedAfterExit());
    }

    @Test
    public void exitGameExits() {
        AppActivity.exitGame();
        idle();
        assertTrue(killedAfterExit());
    }

    @Test
    public void signCheckSendsNullKeyWhenNoCertificateCanBeRead() {
        // With no readable signature the key field is the text "null"; the two fields after it are
        // unchanged.
        AppActivity.signCheck();
        idle();
        assertEquals("GameCtr.dataCtr.receiveVersionData(\"null|1|1.0\")", lastScript());
    }

    @Test
    public void openBrowerViewsTheUri() {
        AppActivity.openBrower("market://details?id=com.vstargame.slots");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.vstargame.slots", intent.getDataString());
    }

    @Test
    public void billInitSplitsTheSkusAndItsListenerAnswersTheScripts() {
        // The SKU list arrives as one string split on '|', so "a|b|c" becomes three SKUs in their
        // order.
        AppActivity.billInit("a|b|c");
        idle();
        VstarGameSDK sdk = VstarGameSDK.getInstance();
        assertEquals(Arrays.asList("a", "b", "c"), sdk.skus);
        // The quotes inside the order id are escaped with backslashes, so order "7" arrives as
        // order \"7\" and still fits between the script's quotes.
        sdk.iabListener.paymentSuccess(new GPOrder("order \"7\""));
        assertEquals("GameCtr.selfPayCtr.billProcessVstar(\"order \\\"7\\\"\")", lastScript());
        sdk.iabListener.setupHelperFailed();
        assertEquals("Google Pay init fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billPaidKeepsEachSkuOnce() {
        // A sku paid twice is kept once, in the order of its first payment: a, b, a gives [a, b].
        AppActivity.billPaid("a");
        AppActivity.billPaid("b");
        AppActivity.billPaid("a");
        idle();
        assertEquals(Arrays.asList("a", "b"), activity.paidBill);
    }

    @Test
    public void preloadAdsTellsWhetherARewardedVideoIsAvailable() {
        AppActivity.preloadAds();
        idle();
        assertEquals("GameCtr.dataCtr.setAdNotReady()", lastScript());
        // Once pluginInit has set up the ad agent, the same preload call answers "ready".
        AppActivity.pluginInit();
        AppActivity.preloadAds();
        idle();
        assertEquals("GameCtr.dataCtr.setAdReady()", lastScript());
    }

    @Test
    public void showAdSendsPlayedOncePerShowAndHiddenOnEveryClose() {
        // Three calls, of which only the two after pluginInit can show an ad; two "played" and two
        // "hidden" scripts are expected.
        AppActivity.showAd();
        AppActivity.pluginInit();
        AppActivity.showAd();
        AppActivity.showAd();
        idle();
        assertEquals(2, count("GameCtr.dataCtr.setAdPlayed(\"supersonic\")"));
        assertEquals(2, count("GameCtr.dataCtr.setAdHidden()"));
    }

    /**
     * The seven attribution values in the order they were passed to Attribution.
     */
    private static final String ATTRIBUTE = "GameCtr.dataCtr.setUserAttribute(\"t\",\"n\",\"w\",\"c\",\"a\",\"r\",\"l\")";

    @Test
    public void attributionBeforeTheRequestIsSentOnTheRequest() {
        // Attribution data that arrives before the game asks for it is held back, and sent when
        // getAttribute is called.
        AppActivity.Attribution("t", "n", "w", "c", "a", "r", "l");
        idle();
        assertNull(lastScript());
        AppActivity.getAttribute();
        idle();
        assertEquals(ATTRIBUTE, lastScript());
    }

    @Test
    public void attributionAfterTheRequestIsSentAtOnceEveryTime() {
        // Once the game has asked, each later Attribution call is sent at once, so two calls give
        // the script twice.
        AppActivity.getAttribute();
        idle();
        assertNull(lastScript());
        AppActivity.Attribution("t", "n", "w", "c", "a", "r", "l");
        AppActivity.Attribution("t", "n", "w", "c", "a", "r", "l");
        idle();
        assertEquals(2, count(ATTRIBUTE));
    }

    @Test
    public void adjustTrackRevenueTracksTheAmount() {
        // setRevenue takes a double; 2.5f is exact in binary, so the widened value still prints as
        // 2.5.
        AppActivity.adjustTrackRevenue(2.5f);
        idle();
        assertEquals(Arrays.asList("trackEvent YOUR_ADJUST_REVENUE_TOKEN 2.5 USD"), logs(Adjust.TAG));
    }

    @Test
    public void pluginInitInitialisesOnce() {
        // The second call must add no log lines, so each SDK's init lines appear once after the
        // onResume from launch.
        AppActivity.pluginInit();
        AppActivity.pluginInit();
        idle();
        String id = CommonFunc.getUniqueID();
        // The ad agent is set up with the install's unique id as its user id, for both rewarded
        // video and interstitial.
        assertEquals(Arrays.asList("onResume", "initRewardedVideo YOUR_SUPERSONIC_APP_KEY " + id, "initInterstitial YOUR_SUPERSONIC_APP_KEY " + id), logs(Supersonic.TAG));
        assertEquals(Arrays.asList("onResume", "setReportMode 2", "setDebugMode false", "initConfig YOUR_DATAEYE_APP_ID VstarGP777"), logs(DCAgent.TAG));
    }

    @Test
    public void preloadBigPicLoadsOnceUntilReady() {
        AppActivity.pluginInit();
        // A second preload while the first load is still running must neither load again nor send
        // "not ready" again.
        AppActivity.preloadAD_BigPic();
        AppActivity.preloadAD_BigPic();
        idle();
        assertEquals(1, count("GameCtr.dataCtr.setAdNotReadyBigPic()"));
        assertEquals(1, Collections.frequency(logs(Supersonic.TAG), "loadInterstitial"));
        // Moves the main looper's clock forward by the load time, so the delayed load finishes and
        // "ready" is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Supersonic.LOAD_MILLIS));
        assertEquals("GameCtr.dataCtr.setAdReadyBigPic()", lastScript());
    }

    @Test
    public void preloadBigPicLoadsAgainAfterALoadFailure() {
        AppActivity.pluginInit();
        AppActivity.preloadAD_BigPic();
        idle();
        // A failed load must clear the loading state; without that, the next preload would be
        // skipped as a load still in progress.
        SupersonicFactory.getInstance().interstitialListener.onInterstitialLoadFailed(new SupersonicError());
        AppActivity.preloadAD_BigPic();
        idle();
        assertEquals(2, Collections.frequency(logs(Supersonic.TAG), "loadInterstitial"));
    }

    @Test
    public void showBigPicHidesOncePerShow() {
        AppActivity.pluginInit();
        AppActivity.preloadAD_BigPic();
        // Runs the delayed load to the end, so the big picture is ready before it is shown.
        Start.runMainLooper();
        AppActivity.showAD_BigPic();
        idle();
        // A click after the ad is shown must not send a second "hidden" script for the same show.
        SupersonicFactory.getInstance().interstitialListener.onInterstitialClick();
        assertEquals(1, count("GameCtr.dataCtr.setAdHiddenBigPic()"));
        // A second load and show gives one more "hidden", so the count goes from 1 to 2.
        AppActivity.preloadAD_BigPic();
        Start.runMainLooper();
        AppActivity.showAD_BigPic();
        idle();
        assertEquals(2, count("GameCtr.dataCtr.setAdHiddenBigPic()"));
    }

    @Test
    public void wakeOffHoldsTheScreenBrightAndWakeOnLetsGo() {
        AppActivity.wake_off("");
        idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // wake_off holds the lock and wake_on releases the same lock object.
        assertTrue(lock.isHeld());
        AppActivity.wake_on("");
        idle();
        assertFalse(lock.isHeld());
    }

    @Test
    public void saveLocalStoresThePair() {
        // Mode 0 is MODE_PRIVATE, and the file name matches JniTestHelper.PREFS, so the pair is
        // where the engine's UserDefault reads.
        AppActivity.saveLocal("coins", "100");
        idle();
        assertEquals("100", app.getSharedPreferences("Cocos2dxPrefsFile", 0).getString("coins", null));
    }

    @Test
    public void fbFriendsInviteSendsTheInvitedIds() {
        AppActivity.fbFriendsInvite();
        idle();
        // Nothing is sent until the SDK's invite callback runs; the ids then go to the script as
        // one quoted argument.
        assertNull(lastScript());
        VstarGameSDK.getInstance().inviteCallback.onInviteFinish(new String[] {"1", "2"});
        assertEquals("GameCtr.FBCtr.sdkInvFBFriCB(\"WzEsIDJd\")", lastScript());
    }

    @Test
    public void fbUserInfoSendsTheUser() throws Exception {
        AppActivity.fbUserInfo();
        idle();
        assertNull(lastScript());
        VstarGameSDK.getInstance().userInfoCallback.onSuccess(new JSONObject("{\"id\":\"7\"}"));
        assertEquals("GameCtr.FBCtr.sdkGetUsrFBInfoCB(\"eyJpZCI6IjcifQ==\")", lastScript());
    }

    @Test
    public void fbFriendInfoSendsTheFriends() {
        AppActivity.fbFriendInfo();
        idle();
        // Unlike the invite and user-info calls, the friend data is sent during the call itself.
        assertEquals("GameCtr.FBCtr.sdkGetFBFriDataCB(\"W10=\")", lastScript());
    }

    @Test
    public void fbShareAnswersOnSuccessOnly() {
        AppActivity.fbShare("/sdcard/win.png");
        idle();
        // A share that ends with an exception sends nothing; only a share without one answers the
        // script.
        VstarGameSDK.getInstance().shareCallback.onShareFinish(new Exception("failed"), null);
        assertNull(lastScript());
        VstarGameSDK.getInstance().shareCallback.onShareFinish(null, "posted");
        assertEquals("GameCtr.FBCtr.sdkFBShareCB()", lastScript());
    }

    @Test
    public void checkApkExistTurnsOffSharingForAMissingPackage() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installs a package of that name in the shadow package manager, so the check finds it and
        // sends nothing.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        AppActivity.checkApkExistWithName("com.facebook.katana");
        idle();
        assertNull(lastScript());
        AppActivity.checkApkExistWithName("com.missing");
        // A missing package and an empty name both send the turn-off script, once each.
        AppActivity.checkApkExistWithName("");
        idle();
        assertEquals(2, count("GameCtr.dataCtr.turnOffFbshare()"));
    }

    @Test
    public void showWallStartsTheWall() {
        AppActivity.showWall();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mobvista.msdk.shell.MVActivity", intent.getComponent().getClassName());
        // The wall uses the same unit id, 623, that launch preloads.
        assertEquals("623", intent.getStringExtra("unit_id"));
    }

    @Test
    public void setIdleTimerKeepsTheScreenOn() {
        // There is no idle() here, so the window flag must change during the call itself.
        AppActivity.setIdleTimer(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AppActivity.setIdleTimer(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void localNotificationIsScheduledPostedAndCancelled() {
        // The toast comes from the activity's callback, which LocalPush's binder calls after it
        // sets the alarm; the test checks it straight away, without idling.
        AppActivity.registerLocalNotification(60, "daily", "Free coins", "Slots", "Spin now", false);
        assertEquals("this toast is called from service", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 60 seconds is 60000 ms after now, with 1000 ms allowed for the time the call takes.
        assertEquals(System.currentTimeMillis() + 60000, alarm.triggerAtTime, 1000);
        // Simulates the alarm going off by starting LocalPush with the saved intent;
        // onStartCommand takes "daily" from the intent's data and posts under that tag with id 0.
        Start.push.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("Slots", shadowOf(notifications).getNotification("daily", 0).extras.getString("android.title"));
        // Cancelling removes both the pending alarm and the posted notification for the key.
        AppActivity.cancelLocalNotification("daily");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void vstarLoginSignsInAndLogoutSwitchesUser() {
        AppActivity.vstarLogin();
        // The login answers during the call with a success script whose user argument begins with
        // "guest-".
        assertTrue(lastScript().startsWith("GameLoginMLayer.vstarClientLoginSuccess(\"guest-"));
        VstarGameSDK.getInstance().listener.didLogout();
        assertEquals("GameLoginMLayer.vstarSwitchUser()", lastScript());
    }

    @Test
    public void vstarRoleReportReportsTheRole() {
        AppActivity.vstarRoleReport("warrior", "Hero", "r9", "s1", "Server 1", 12, 300);
        // The report's field order differs from the argument order, and the last argument, 300,
        // does not appear in it.
        assertTrue(logs(VstarGameSDK.TAG).contains("roleReport warrior s1 Server 1 r9 Hero 12"));
    }

    @Test
    public void vstarAddPaymentPaysAndTheListenerAnswers() {
        AppActivity.billInit("coin1");
        idle();
        // The payment is checked right after the call, without idling; the fields the SDK received
        // are compared one by one.
        AppActivity.vstarAddPayment("coin1", "s1", "Server 1", "r9", "Hero", "acc", "USD", 0.99f, "Coins", "x");
        VstarGameSDK sdk = VstarGameSDK.getInstance();
        assertEquals(Arrays.asList("coin1", "s1", "acc", "r9", "USD", "x"), Arrays.asList(sdk.payment.productId, sdk.payment.serverId, sdk.payment.account, sdk.payment.roleId, sdk.payment.currency, sdk.payment.extra));
        assertEquals(0.99f, sdk.payment.amount, 0);
        assertEquals("GameCtr.selfPayCtr.onFailure()", lastScript());
    }

    // The rules those calls rest on.

    @Test
    public void chartboostFlagCountsRestartsUntilABigPicShow() throws Exception {
        // Sets the private static flag to 2 by reflection, so the test can see that a new launch
        // resets it to 0.
        Field flag = AppActivity.class.getDeclaredField("chartboostFlag");
        flag.setAccessible(true);
        flag.setInt(null, 2);
        ActivityController<AppActivity> relaunched = Start.launch();
        assertEquals(0, AppActivity.getChartboostFlag());
        // Stopping and then starting again adds one to the flag; showing a big picture resets it
        // to 0.
        relaunched.pause().stop().start();
        assertEquals(1, AppActivity.getChartboostFlag());
        AppActivity.showAD_BigPic();
        idle();
        assertEquals(0, AppActivity.getChartboostFlag());
    }

    @Test
    public void signCheckSendsTheCertificateKey() throws Exception {
        // Takes the first certificate from the JDK's own trust store and sets it as the package
        // signature, so a real X.509 certificate can be parsed.
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            cacerts.load(in, null);
        }
        Certificate certificate = cacerts.getCertificate(cacerts.aliases().nextElement());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature(certificate.getEncoded())};
        AppActivity.signCheck();
        idle();
        // The key field is the certificate's public key as its toString prints it.
        assertEquals("GameCtr.dataCtr.receiveVersionData(\"" + certificate.getPublicKey() + "|1|1.0\")", lastScript());
    }

    @Test
    public void backKeyOpensTheDialogOnFirstKeyDownOnlyAndCancelDoesNothingMore() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A key-down with repeat count 1 and the key-up are both consumed, but neither opens the
        // dialog; only a first key-down does.
        assertTrue(activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 1)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.dispatchKeyEvent(down);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel only closes the dialog: no service is stopped and the process is not killed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void localNotificationUnderTheSameKeyIsReplacedAndEndCleanOnesGoOnStop() {
        AppActivity.registerLocalNotification(60, "daily", "Free coins", "Slots", "Spin now", true);
        // Both intents carry the same key as their data, so with FLAG_UPDATE_CURRENT the second
        // replaces the first's alarm and extras, leaving one alarm with "Spin again".
        AppActivity.registerLocalNotification(120, "daily", "More coins", "Slots", "Spin again", true);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent due = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("Spin again", due.getStringExtra("content"));
        Start.push.withIntent(due).startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        // Both calls set isEndClean, so destroying the service cancels the notification under
        // "daily".
        Start.push.destroy();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void uniqueIdStaysTheSameOnTheNextLaunch() {
        String id = CommonFunc.getUniqueID();
        // The second launch finds the id in the preferences and reads it back instead of making a
        // new one.
        Start.launch();
        assertEquals(id, CommonFunc.getUniqueID());
    }
}
