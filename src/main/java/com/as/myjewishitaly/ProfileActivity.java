/*
 * Rebuilds a User from the JSON string saved in PreferenceManager and fills four text views. If
 * the saved string does not parse, the stack trace is printed and the views keep their layout
 * text.
 */
package com.as.myjewishitaly;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.as.myjewishitaly.data.PreferenceManager;
import com.as.myjewishitaly.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the saved user's name, email, address and VAT id.
 */
public class ProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        try {
            // User reads each field with optString, so a missing key shows as empty text instead
            // of failing.
            User user = new User(new JSONObject(PreferenceManager.getInstance(this).getUserData()));
            ((TextView) findViewById(R.id.tv_name)).setText(user.getName());
            ((TextView) findViewById(R.id.tv_email)).setText(user.getEmail());
            ((TextView) findViewById(R.id.tv_address)).setText(user.getAddress());
            ((TextView) findViewById(R.id.tv_vat_id)).setText("P. IVA: " + user.getVatId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
