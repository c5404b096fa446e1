// Stand-in for Facebook SDK Profile (sign-in service not rebuilt).
package com.facebook;

public class Profile {
    private static Profile current;
    final String id, firstName, lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id; this.firstName = firstName; this.lastName = lastName;
    }

    public static Profile getCurrentProfile() { return current; }

    /**
     * Kept only in memory; the SDK also caches and broadcasts the change.
     */
    public static void setCurrentProfile(Profile p) { current = p; }

    public String getId() { return id; }
}
