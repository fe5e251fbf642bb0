// Small working replacement of the app's base library (cs.androidlib), which can't be had here:
// the application context, the current activity, the inflater and toasts.
package cs.androidlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public class App {
    private static Context context;
    private static Activity curActivity;

    public static void init(Application application) {
        context = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                curActivity = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                curActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurActivity() {
        return curActivity;
    }

    public static Activity getActivityCur() {
        return getCurActivity();
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(curActivity);
    }

    public static void Toast(String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void ToastWarn(String text) {
        Toast(text);
    }

    public static void ToastInfo(String text) {
        Toast(text);
    }
}
