/*
 * Reads a user from a JSON object and tolerates absent keys: a missing id becomes -1 and a missing
 * text field an empty string.
 */
package com.as.myjewishitaly.model;

import org.json.JSONObject;

/**
 * The user data the shop server replies at login or registration.
 */
public class User {
    private final int id;
    private final String name, email, address, vatId;

    /**
     * Extra keys in the reply, such as status or message, are ignored.
     */
    public User(JSONObject json) {
        id = json.optInt("id", -1);
        name = json.optString("name");
        email = json.optString("email");
        address = json.optString("address");
        vatId = json.optString("vat_id");
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getAddress() { return address; }
    public String getVatId() { return vatId; }
}
