// Stand-in for Facebook SDK LoginResult (sign-in service not rebuilt).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken token;

    public LoginResult(AccessToken token) { this.token = token; }

    public AccessToken getAccessToken() { return token; }
}
