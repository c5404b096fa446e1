// Stand-in for Facebook SDK LoginManager (sign-in service not rebuilt).
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import java.util.UUID;
import org.json.JSONObject;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static JSONObject account;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return INSTANCE; }

    /** Test hook: signs the given account in (fields id, email, first_name, last_name); null signs out. */
    public static void setTestAccount(JSONObject acct) {
        account = acct;
        if (acct == null) { AccessToken.setCurrentAccessToken(null); Profile.setCurrentProfile(null); }
    }

    public static JSONObject getTestAccount() { return account; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> cb) { callback = cb; }

    /** Called by LoginButton's tap. */
    public void logIn() {
        JSONObject a = account;
        if (a == null) { if (callback != null) callback.onCancel(); return; }
        String id = a.optString("id");
        AccessToken t = new AccessToken(UUID.randomUUID().toString(), id);
        AccessToken.setCurrentAccessToken(t);
        Profile.setCurrentProfile(new Profile(id, a.optString("first_name"), a.optString("last_name")));
        if (callback != null) callback.onSuccess(new LoginResult(t));
    }
}
