// Small working replacement of the app's base library (cs.androidlib): objects and lists kept as
// fastjson text in the app's settings, an object under its class's name, a list under its key.
package cs.androidlib.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ObjectTools {
    public static void save(Object object) {
        SPUtils.getSetting().edit().putString(object.getClass().getName(), JSON.toJSONString(object)).commit();
    }

    public static <T> T load(Class<T> clazz) {
        String text = SPUtils.getSetting().getString(clazz.getName(), null);
        return text == null ? null : JSON.parseObject(text, clazz);
    }

    public static void saveListWithFastJson(String key, List<?> list) {
        SPUtils.getSetting().edit().putString(key, JSON.toJSONString(list)).commit();
    }

    public static <T> ArrayList<T> loadListWithFastJson(String key, Class<T> clazz) {
        String text = SPUtils.getSetting().getString(key, null);
        return text == null ? new ArrayList<T>() : new ArrayList<T>(JSON.parseArray(text, clazz));
    }
}
