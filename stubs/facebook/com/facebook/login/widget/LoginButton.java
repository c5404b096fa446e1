// Stand-in for Facebook SDK LoginButton (sign-in service not rebuilt).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import androidx.fragment.app.Fragment;
import com.facebook.login.LoginManager;
import java.util.List;

public class LoginButton extends Button {
    public LoginButton(Context context) { this(context, null); }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Accedi con Facebook");
    }

    public void setReadPermissions(List<String> permissions) {}

    public void setFragment(Fragment fragment) {}

    /**
     * Signs in at once from the test account; the SDK button opens a login screen.
     */
    @Override public boolean performClick() {
        super.performClick();
        LoginManager.getInstance().logIn();
        return true;
    }
}
