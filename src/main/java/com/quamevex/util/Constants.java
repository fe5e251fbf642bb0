/*
 * The path is built once, when the class loads, so App must be initialised before this class is
 * first used.
 */
package com.quamevex.util;

import cs.androidlib.App;

public class Constants {
    /**
     * Where made certificates are written, on external storage.
     */
    public static final String certificatePath = App.getContext().getExternalFilesDir(null) + "/certificate/";
}
