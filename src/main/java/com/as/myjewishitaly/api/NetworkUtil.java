package com.as.myjewishitaly.api;

import android.content.Context;

import com.as.myjewishitaly.R;

public class NetworkUtil {
    /**
     * The shop server's base address, from the system property server_url when it is set, then
     * the path named by resId.
     */
    public static String getApiUrl(Context context, int resId) {
        return System.getProperty("server_url", context.getString(R.string.server_url)) + context.getString(resId);
    }
}
