/*
 * Keeps a process-wide reference to the application, so code without a Context can reach one
 * shared Volley queue and the saved language.
 */
package com.as.myjewishitaly;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, get() returns null.
        instance = this;
    }

    public static MyApplication get() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use and then reused, so every request shares one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * The language chosen in AboutRestaurant.SettingPreferences, "it" until one is chosen.
     */
    public String getLang() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "it");
    }
}
