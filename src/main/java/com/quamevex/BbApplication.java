/*
 * Initialises App, then on every launch saves an AppBean holding an empty unionid and the
 * package's versionName through ObjectTools. The bbimg list is parsed from res/raw only while the
 * settings lack a bbimg key. readRaw loads a raw resource whole as UTF-8, and getKeyList splits
 * the keywords file on whitespace and caches the result in a static field.
 */
package com.quamevex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import com.alibaba.fastjson.JSON;
import com.quamevex.bean.local.AppBean;
import com.quamevex.bean.response.Bbimg;

import cs.androidlib.App;
import cs.androidlib.util.ObjectTools;
import cs.androidlib.util.SPUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class BbApplication extends Application {
    private static List<String> keyList;

    @Override
    public void onCreate() {
        super.onCreate();
        App.init(this);
        // The camera and the share sheet are handed file:// URIs.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        AppBean appBean = new AppBean();
        appBean.setUnionid("");
        try {
            // If the lookup fails, softversion stays null and the bean is still saved.
            appBean.setSoftversion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ObjectTools.save(appBean);
        if (!SPUtils.getSetting().contains("bbimg")) {
            ObjectTools.saveListWithFastJson("bbimg", JSON.parseArray(readRaw(this, R.raw.bbimg), Bbimg.class));
        }
    }

    /**
     * The blocked words, read once from res/raw.
     */
    public static List<String> getKeyList(Activity activity) {
        if (keyList == null) {
            keyList = Arrays.asList(readRaw(activity, R.raw.keywords).split("\\s+"));
        }
        return keyList;
    }

    private static String readRaw(Context context, int id) {
        Scanner scanner = new Scanner(context.getResources().openRawResource(id), "UTF-8");
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            return scanner.useDelimiter("\\A").next();
        } finally {
            scanner.close();
        }
    }
}
