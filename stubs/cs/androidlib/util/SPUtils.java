// Small working replacement of the app's base library (cs.androidlib): the app's settings.
package cs.androidlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import cs.androidlib.App;

public class SPUtils {
    public static SharedPreferences getSetting() {
        return App.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
