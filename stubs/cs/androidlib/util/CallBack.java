// Small working replacement of the app's base library (cs.androidlib): a text callback.
package cs.androidlib.util;

public interface CallBack {
    void onCall(String content);
}
