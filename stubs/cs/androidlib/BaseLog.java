// Small working replacement of the app's base library (cs.androidlib): logging.
package cs.androidlib;

import android.util.Log;

public class BaseLog {
    public static void i(Object message) {
        Log.i("quamevex", String.valueOf(message));
    }
}
