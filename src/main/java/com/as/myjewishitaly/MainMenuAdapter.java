package com.as.myjewishitaly;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The home screen's rows, in the order HomeFragment handles them: AboutRestaurant, CategoryList,
 * News.
 */
public class MainMenuAdapter extends ArrayAdapter<String> {
    public MainMenuAdapter(Activity activity) {
        super(activity, android.R.layout.simple_list_item_1, activity.getResources().getStringArray(R.array.main_menu));
    }
}
