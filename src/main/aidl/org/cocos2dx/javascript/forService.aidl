package org.cocos2dx.javascript;

import org.cocos2dx.javascript.forActivity;

// The binder of LocalPush: AppActivity registers its callback and schedules or cancels local
// notifications through it.
interface forService {
    void registerTestCall(forActivity cb);
    void invokeCallBack(int alertTime, String key, String alertBody, String title, String content, boolean isEndClean);
    void cancelLocalNotification(String key);
}
