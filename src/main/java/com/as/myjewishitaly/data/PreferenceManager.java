/*
 * Stores a few app values as strings in one private SharedPreferences file: the user data JSON,
 * the chosen menu delivery date, and latitude and longitude. getInstance creates one shared
 * instance on first use and keeps the Context from that first call. Each setter writes with
 * commit, which writes synchronously before returning.
 */
package com.as.myjewishitaly.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private static PreferenceManager manager;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    final String KEY_PREFERENCE = "buono_e_veloce_prefs";

    public static PreferenceManager getInstance(Context context){
        if (manager == null){
            manager = new PreferenceManager(context);
        }
        return manager;
    }

    public PreferenceManager(Context context){
        this.preferences = context.getSharedPreferences(KEY_PREFERENCE, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }


    public void setUserData(String jsonData){
        // With no saved value, the getter returns an empty string.
        editor.putString("user_data", jsonData).commit();
    }

    public String getUserData(){
       return preferences.getString("user_data", "");
    }

    public String getMenuDate(){
        return preferences.getString("menu_date", "");
    }

    public void setMenuDate(String menuDate){
        editor.putString("menu_date", menuDate).commit();
    }

    public void setLat(double lati){
        // The double is stored as its string form, e.g. 45.07 becomes "45.07", and getLat returns
        // that string, or "0" if nothing was saved.
        editor.putString("latitude", lati+"").commit();
    }

    public String getLat(){
        return preferences.getString("latitude", "0");
    }

    public void setLon(double lon){
        editor.putString("longitude", lon+"").commit();
    }

    public String getLon(){
        return preferences.getString("longitude", "0");
    }
}
