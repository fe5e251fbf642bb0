/*
 * Opens one FinalDb on quamevex.db with the App context on first use and then reuses it. getData
 * reads every stored row of a class synchronously and hands them to a CallBack4 as one new
 * ArrayList.
 */
package com.quamevex.db;

import com.quamevex.net.CallBack4;

import cs.androidlib.App;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class DBHelper {
    private static FinalDb finalDb;

    public static FinalDb getFinalDB() {
        if (finalDb == null) {
            finalDb = FinalDb.create(App.getContext(), "quamevex.db");
        }
        return finalDb;
    }

    /**
     * Hands the stored rows of the class to the callback.
     */
    public void getData(Class<?> clazz, CallBack4 callBack) {
        callBack.onCall(new ArrayList<Object>(getFinalDB().findAll(clazz)));
    }
}
