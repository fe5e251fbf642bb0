/*
 * Stores values under SPString keys in the SPUtils settings; commit writes synchronously before
 * returning.
 */
package com.quamevex.util;

import cs.androidlib.util.SPUtils;

public class SPFUtil {
    public static void setCertId(String certId) {
        SPUtils.getSetting().edit().putString(SPString.CertId, certId).commit();
    }

    public static void setTaName(String taName) {
        SPUtils.getSetting().edit().putString(SPString.TaName, taName).commit();
    }
}
