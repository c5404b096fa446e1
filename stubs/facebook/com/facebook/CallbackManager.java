// Stand-in for Facebook SDK CallbackManager (sign-in service not rebuilt).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() { return (r, c, d) -> false; }
    }
}
