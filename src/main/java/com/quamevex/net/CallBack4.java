/*
 * Gets a raw ArrayList; DBHelper.getData passes every stored row of one class.
 */
package com.quamevex.net;

import java.util.ArrayList;

public interface CallBack4 {
    void onCall(ArrayList list);
}
