// Small working replacement of the app's base library (cs.androidlib): text helpers.
package cs.androidlib.util;

public class TextTools {
    public static String deleteN(String text) {
        return text.replaceAll("[\r\n]", "");
    }
}
