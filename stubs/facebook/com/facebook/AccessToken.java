// Stand-in for Facebook SDK AccessToken (sign-in service not rebuilt).
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    final String token, userId;

    public AccessToken(String token, String userId) { this.token = token; this.userId = userId; }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken t) { current = t; }

    public boolean isExpired() { return false; }
}
