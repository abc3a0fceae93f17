package org.cocos2dx.javascript;

// LocalPush calls this back in the activity.
interface forActivity {
    void performAction();
}
