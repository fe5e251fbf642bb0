// Small working replacement of the app's base library (cs.androidlib): device facts.
package cs.androidlib.util;

import cs.androidlib.App;

public class LibUtil {
    public static float getDeVDensity() {
        return App.getContext().getResources().getDisplayMetrics().density;
    }
}
