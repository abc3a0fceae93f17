package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

/**
 * Local notifications for the game. AppActivity starts and binds it in onStart; through its
 * binder a notification is scheduled with AlarmManager under a key, alertTime seconds from now
 * (a later one under the same key replaces it), or cancelled. When the alarm is due, the alarm's
 * intent starts this service again, which posts the notification.
 */
public class LocalPush extends Service {

    private static final String CHANNEL = "LocalPush";

    private forActivity callback;
    /**
     * Keys registered with isEndClean: their notifications go when the service is stopped.
     */
    private final Set<String> endCleanKeys = new HashSet<String>();

    private final forService.Stub binder = new forService.Stub() {
        @Override
        public void registerTestCall(forActivity cb) {
            callback = cb;
        }

        @Override
        public void invokeCallBack(int alertTime, String key, String alertBody, String title, String content, boolean isEndClean) throws RemoteException {
            Intent intent = alarmIntent(key).putExtra("alertBody", alertBody).putExtra("title", title).putExtra("content", content);
            AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alertTime * 1000L, alarm(intent));
            if (isEndClean) {
                endCleanKeys.add(key);
            } else {
                endCleanKeys.remove(key);
            }
            if (callback != null) {
                callback.performAction();
            }
        }

        @Override
        public void cancelLocalNotification(String key) {
            cancel(key);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL, "Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * An intent with a key is a due alarm: its notification is posted under that key.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String key = intent == null || intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (key != null) {
            Notification notification = new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setTicker(intent.getStringExtra("alertBody"))
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("content"))
                    .setAutoCancel(true)
                    .build();
            getSystemService(NotificationManager.class).notify(key, 0, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (String key : endCleanKeys) {
            cancel(key);
        }
        super.onDestroy();
    }

    /**
     * The alarm's intent: the key is its data, so each key has its own alarm.
     */
    private Intent alarmIntent(String key) {
        return new Intent(this, LocalPush.class).setData(Uri.fromParts("localpush", key, null));
    }

    private PendingIntent alarm(Intent intent) {
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void cancel(String key) {
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarms.cancel(alarm(alarmIntent(key)));
        getSystemService(NotificationManager.class).cancel(key, 0);
    }
}
