/*
 * Sends form POSTs and loads images through one Volley RequestQueue, which is created on first use
 * with the App context and also used by the ImageLoader. POST flattens a bean into string fields
 * with fastjson and queues a StringRequest. The reply body goes to the CallBack, while a failure
 * is only logged, so the callback is not called at all then.
 */
package com.quamevex.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import cs.androidlib.App;
import cs.androidlib.BaseLog;
import cs.androidlib.util.CallBack;

import java.util.HashMap;
import java.util.Map;

public class API {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(App.getContext());
        }
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // LruCache counts entries by default, so this keeps the 20 most recently used bitmaps
            // whatever their size.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * Posts the bean's fields as form parameters; the response body goes to the callback on the
     * main thread.
     */
    public static void POST(final String url, Object bean, final CallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : ((JSONObject) JSON.toJSON(bean)).entrySet()) {
            // Non-string values are sent as their String.valueOf text: an int id of 3 becomes "3".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        getRequestQueue().add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onCall(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseLog.i("POST " + url + " failed: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
