/*
 * Runs the sign-up screen. A tap on the register button first runs validateField, which fills the
 * name, email, company code and password fields. If every check passes, the screen shows the
 * progress bar, hides the keyboard and posts those values to the register API, with this activity
 * as the listener. The reply arrives through the four listener callbacks, and onFinish hides the
 * progress bar again. A JSON reply whose status is 200 stores the whole reply text as user data
 * and closes the screen with RESULT_OK. Cancel closes it with RESULT_CANCELED.
 */
package com.as.myjewishitaly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.api.VolleyCommunicator;
import com.as.myjewishitaly.data.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements VolleyCommunicator.VolleyResponseListener {
    /**
     * The bound views cannot be private, because the binding class assigns each field directly on
     * the activity.
     */
    @BindView(R.id.et_name)
    public EditText nameEt;
    @BindView(R.id.et_email)
    public EditText emailEt;
    @BindView(R.id.et_company_code)
    public EditText codeEt;
    @BindView(R.id.et_password)
    public EditText passwordEt;
    @BindView(R.id.et_confirm_password)
    public EditText confirmPasswordEt;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    /**
     * These fields are set only by validateField and then read by attemptRegistration, so
     * validation must run before the request is built. The confirm-password text is never stored.
     */
    private String name, email, companyCode, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_registration)
    public void onRegisterBtnClicked(View view) {
        // Nothing is sent and the progress bar stays hidden when any field fails.
        if (validateField()) {
            progressBar.setVisibility(View.VISIBLE);
            hideKey();
            attemptRegistration();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelRegistrationBtnClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void attemptRegistration() {
        String url = NetworkUtil.getApiUrl(this, R.string.register_api);
        VolleyCommunicator communicator = new VolleyCommunicator(url, this);
        communicator.addParam("email", email);
        communicator.addParam("password", password);
        communicator.addParam("fullname", name);
        communicator.addParam("company_code", companyCode);
        // An encoding or JSON failure while sending is only printed as a stack trace, and no toast
        // is shown.
        try {
            communicator.sendPostRequest();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in a fixed order, and only the first failing field gets an error and the
     * focus. For example, with both the name and the email empty, only the name field is marked. A
     * password must have at least 6 characters, so "12345" fails and "123456" passes. The match
     * with the confirmation is checked only after that.
     */
    private boolean validateField() {
        name = nameEt.getText().toString();
        companyCode = codeEt.getText().toString();
        email = emailEt.getText().toString();
        password = passwordEt.getText().toString();
        // First field that fails validation; stays null when all fields are valid
        View focusView = null;

        if (TextUtils.isEmpty(name)) {
            nameEt.setError(getString(R.string.empty_field));
            focusView = nameEt;
        } else if (TextUtils.isEmpty(companyCode)) {
            codeEt.setError(getString(R.string.empty_field));
            focusView = codeEt;
        } else if (TextUtils.isEmpty(email)) {
            emailEt.setError(getString(R.string.empty_field));
            focusView = emailEt;
        } else if (!AboutRestaurant.Utils.isValidEmail(email)) {
            emailEt.setError(getString(R.string.error_invalid_email));
            focusView = emailEt;
        } else if (TextUtils.isEmpty(password)) {
            passwordEt.setError(getString(R.string.empty_field));
            focusView = passwordEt;
        } else if (password.length() < 6) {
            passwordEt.setError(getString(R.string.password_too_small));
            focusView = passwordEt;
        } else if (!password.equals(confirmPasswordEt.getText().toString())) {
            confirmPasswordEt.setError(getString(R.string.password_match_error_msg));
            focusView = confirmPasswordEt;
        }

        // A non-null focusView means one branch above failed, so that field takes the focus and
        // the request is blocked.
        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * The keyboard is hidden through the window token of the focused view. When nothing has focus,
     * the method does nothing.
     */
    private void hideKey() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onSuccessResponse(String result) {
        try {
            // The status checked here is the "status" field inside the JSON body, not the HTTP
            // status code. A body that is not JSON, or that lacks "status" or "message", goes to
            // the catch and shows the invalid-response toast.
            JSONObject response = new JSONObject(result);

            if (response.getInt("status") == HttpURLConnection.HTTP_OK){
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                // The raw reply text is stored whole, not just the parsed object.
                PreferenceManager.getInstance(this).setUserData(result);
                setResult(RESULT_OK);
                finish();
            }else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, R.string.error_invalid_server_response, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(String result) {
        // The error text from the communicator is shown to the user unchanged.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkErrorResponse(VolleyError error) {
        // Every network failure shows the same no-internet message, whatever the VolleyError
        // holds.
        Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
        // The progress bar, shown before the request, is hidden here after each reply type.
        progressBar.setVisibility(View.GONE);
    }
}
