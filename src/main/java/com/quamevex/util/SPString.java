/*
 * Each constant's value equals its field name, so stored keys read the same as in code.
 */
package com.quamevex.util;

/**
 * Keys in SPUtils.getSetting().
 */
public class SPString {
    public static final String LoginPlatform = "LoginPlatform";
    public static final String CertId = "CertId";
    public static final String TaName = "TaName";
}
