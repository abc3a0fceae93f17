package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start. Robolectric is the host: LocalPush's binder is handed to bindService and AppActivity
 * is launched as Android would. Then the scripts' part is played from the file that -Dcalls names:
 * each line is a public static method of AppActivity and its arguments as a JSON array, for example
 * {@code billInit ["coin1|coin2"]}. Each call is made, the main looper is run, and every script that
 * came back through evalString is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The LocalPush that the launched AppActivity is bound to.
     */
    static ServiceController<LocalPush> push;

    static ActivityController<AppActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        push = Robolectric.buildService(LocalPush.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalPush.class), push.get().onBind(null));
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Every script that has reached the scripts so far.
     */
    static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * Every message logged under tag so far.
     */
    static List<String> logs(String tag) {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void run() throws Exception {
        launch();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] call = line.split(" ", 2);
            Object result = call(call[0], new JSONArray(call.length > 1 ? call[1] : "[]"));
            runMainLooper();
            System.out.println("> " + line + (result == null ? "" : " returns " + result));
            List<String> scripts = scripts();
            for (; printed < scripts.size(); printed++) {
                System.out.println("  " + scripts.get(printed));
            }
        }
    }

    /**
     * Runs the main looper until nothing is left on it, delayed tasks and the tasks they post
     * included.
     */
    static void runMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.getNextScheduledTaskTime().isZero()) {
            looper.runToEndOfTasks();
        }
    }

    private static Object call(String name, JSONArray args) throws Exception {
        for (Method method : AppActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == args.length() && Modifier.isStatic(method.getModifiers())) {
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == int.class ? args.getInt(i)
                            : types[i] == float.class ? (float) args.getDouble(i)
                            : types[i] == boolean.class ? args.getBoolean(i)
                            : args.isNull(i) ? null : args.getString(i);
                }
                return method.invoke(null, values);
            }
        }
        throw new IllegalArgumentException("AppActivity has no public static " + name + " with " + args.length() + " arguments");
    }
}
