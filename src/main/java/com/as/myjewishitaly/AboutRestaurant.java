/*
 * Holds the restaurant info screen and two nested helpers: a settings screen built from the
 * settings XML, and a stateless utility class. The info screen only inflates its layout. The
 * utilities check an email's form, check the active network, and map an English weekday name to
 * Italian through two parallel arrays.
 */
package com.as.myjewishitaly;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Patterns;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the restaurant's name, address and phone.
 */
public class AboutRestaurant extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_restaurant);
    }

    /**
     * The app's settings: the language that MyApplication.getLang() reads.
     */
    public static class SettingPreferences extends PreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
        }
    }

    public static class Utils {
        /**
         * DAYS and GIORNI are parallel, so the index found in DAYS picks the same day in GIORNI;
         * both must keep seven entries in the same Monday-first order.
         */
        private static final List<String> DAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");
        private static final String[] GIORNI = {"Lunedì", "Martedì", "Mercoledì", "Giovedì", "Venerdì", "Sabato", "Domenica"};

        public static boolean isValidEmail(CharSequence email) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        public static boolean isNetworkAvailable(Context context) {
            // getActiveNetworkInfo returns null when no network is active, which is why null is
            // checked before isConnected.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        /**
         * The Italian name of an English day name (Monday gives Lunedì); any other text comes back
         * as it is.
         */
        public static String getDayNameInItalian(String dayName) {
            // The match is exact and case-sensitive: "Friday" gives index 4 and so "Venerdì",
            // while "friday" gives -1 and comes back unchanged.
            int day = DAYS.indexOf(dayName);
            return day < 0 ? dayName : GIORNI[day];
        }
    }
}
