// Small working replacement of the app's base library (cs.androidlib): string checks.
package cs.androidlib.ui;

public class StringUtil {
    public static boolean isMatchChineseCharacter(String text) {
        return text.matches("[\\u4e00-\\u9fa5]+");
    }
}
