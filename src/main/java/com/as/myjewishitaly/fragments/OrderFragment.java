/*
 * Shows either a login panel or an ordering panel, depending on whether the stored user data
 * yields an id, and lets the user pick the menu date before opening the category list. The menu
 * date is kept in PreferenceManager as dd-MM-yyyy text and defaults to one day ahead. Each date
 * change is written back there and shown on the continue button. Email login and Facebook login
 * both post to the server through VolleyCommunicator with this fragment as listener, and
 * requestType records which post was sent. A successful reply is saved as user data, and
 * updateView then switches the panels. The cart DBHelper is opened in onResume and closed in
 * onPause.
 */
package com.as.myjewishitaly.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.as.myjewishitaly.AboutRestaurant;
import com.as.myjewishitaly.CategoryList;
import com.as.myjewishitaly.DBHelper;
import com.as.myjewishitaly.MyApplication;
import com.as.myjewishitaly.ProfileActivity;
import com.as.myjewishitaly.R;
import com.as.myjewishitaly.RegisterActivity;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.api.VolleyCommunicator;
import com.as.myjewishitaly.data.PreferenceManager;
import com.as.myjewishitaly.model.Menu;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the listener for its own server posts, so each Volley callback below reports on
 * a request started in attemptLogin or registerWithFB.
 */
public class OrderFragment extends Fragment implements VolleyCommunicator.VolleyResponseListener {

    @BindView(R.id.login_linear)
    public LinearLayout loginLinear;
    @BindView(R.id.linear_menu)
    public LinearLayout menuLinear;
    @BindView(R.id.et_email)
    public EditText emailEt;
    @BindView(R.id.et_password)
    public EditText passwordEt;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.btn_login)
    public Button loginBtn;
    @BindView(R.id.btn_continue_last_date)
    public Button lastDateBtn;
    @BindView(R.id.btn_reload)
    public ImageButton reloadBtn;
    @BindView(R.id.btn_user_profile)
    public ImageButton userProfileBtn;

    /**
     * -1 means no user id has been read yet; updateView shows the login panel while it stays -1.
     */
    private int userId = -1;
    private String email, password;
    private static final String EMAIL = "email";
    /**
     * One pattern both stores the menu date in preferences and labels the button, so stored text
     * always parses back with it; the pattern has no time part, so parsed dates fall at local
     * midnight.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * The day being ordered for; gotoMenuPage passes it on as epoch milliseconds.
     */
    private Date menuDate;
    /**
     * Cart storage. It is opened in onResume and closed in onPause, so the click and dialog
     * handlers that use it run while it is open.
     */
    private DBHelper dbhelper;

    /**
     * Request code for RegisterActivity; onActivityResult refreshes the panels only for this code
     * together with RESULT_OK.
     */
    private static final int RQST_REGISTER = 99;

    /**
     * Tags for the post last sent; onSuccessResponse handles a reply only while requestType holds
     * one of these.
     */
    private final int REQUEST_LOGIN = 9, REQUEST_FB_LOGIN = 10;
    private int requestType;

    /**
     * Receives Facebook login activity results; onActivityResult forwards to it so the registered
     * login callback fires.
     */
    private CallbackManager callbackManager;

    public OrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_fragment, container, false);
        // Binding fills the @BindView fields and attaches the click handlers, so the views are
        // usable from onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dbhelper = new DBHelper(getContext());

        // Reuses the last chosen date; when none is stored it defaults to tomorrow and saves that,
        // so later visits show the same day.
        String selectedDateStr = PreferenceManager.getInstance(getContext()).getMenuDate();
        if(TextUtils.isEmpty(selectedDateStr)) {
            // 24*60*60*1000L is 86,400,000 ms, one day after now; the L suffix keeps the product
            // in long arithmetic.
            long tomorrowTime = Calendar.getInstance().getTimeInMillis()+24*60*60*1000L;
            menuDate = new Date(tomorrowTime);
            PreferenceManager.getInstance(getActivity()).setMenuDate(dateFormat.format(menuDate));
        } else {
            try {
                menuDate = dateFormat.parse(selectedDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        lastDateBtn.setText(getString(R.string.continue_last_date)+dateFormat.format(menuDate));

        // facebook login stuff
        AccessToken loginToken = AccessToken.getCurrentAccessToken();
        if(loginToken != null) {
            loginToken.isExpired();
        }
        LoginButton loginButton = view.findViewById(R.id.login_button);
        // Only the email permission is requested, which the Graph request in getFacebookData later
        // reads.
        loginButton.setReadPermissions(Arrays.asList(EMAIL));
        // Tying the button to this fragment starts the login from here, so its result arrives in
        // this fragment's onActivityResult.
        loginButton.setFragment(this);

        callbackManager = CallbackManager.Factory.create();
        // Registered on the LoginManager singleton: success goes on to the profile lookup, cancel
        // does nothing, and errors are only printed.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if(loginResult != null) {
                            getFacebookData(loginResult);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                    }
                });
        // Chooses between the login and menu panels from stored user data each time the view is
        // created.
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the close in onPause, so the cart database is open only while the fragment
        // is resumed.
        dbhelper.open();
    }

    @Override
    public void onPause() {
        super.onPause();

        dbhelper.close();
    }

    @OnClick(R.id.btn_user_profile)
    public void userProfileBtnClicked(View view) {
        startActivity(new Intent(getActivity(), ProfileActivity.class));
    }

    @OnClick(R.id.btn_select_new_date)
    public void selectNewDateBtnClicked(View view) {
        // The calendar is seeded with the current menu date, so the dialog opens on it and its
        // weekday can be compared with the picked day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(menuDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The English weekday name is turned into an Italian one; the picked date's name goes
        // through the same call, so the two compare like for like.
        final String weekDay = AboutRestaurant.Utils.getDayNameInItalian(calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.LONG, Locale.ENGLISH));

        final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Starts from now and overrides only year, month and day, so the time of day is
                // the current time rather than midnight.
                final Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DATE, dayOfMonth);
                final String editWeekDay = AboutRestaurant.Utils.getDayNameInItalian(c.getDisplayName(Calendar.DAY_OF_WEEK,
                        Calendar.LONG, Locale.ENGLISH));

                // Cart items depend on the weekday. With a Monday menu date and two cart items,
                // picking a Tuesday asks before emptying the cart, while picking another Monday
                // keeps the cart and goes straight on.
                ArrayList<Menu> items = dbhelper.getAllData();
                if(!weekDay.equals(editWeekDay) && items.size() > 0) {
                    // Cancel leaves both date and cart unchanged; confirming deletes every cart
                    // row, then stores the new date, relabels the button and opens the menu.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Nel carrello ci sono oggetti che non sono disponibili per il giorno selezionato")
                            .setNegativeButton("Cancel", null)
                            .setPositiveButton("Svuota il carrello", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dbhelper.deleteAllData();
                                    menuDate = c.getTime();
                                    PreferenceManager.getInstance(getActivity()).setMenuDate(dateFormat.format(menuDate));
                                    lastDateBtn.setText(getString(R.string.continue_last_date)+dateFormat.format(menuDate));
                                    gotoMenuPage();
                                }
                            }).show();
                } else {
                    // Same weekday or empty cart: saves the date, relabels the button and opens
                    // the menu without touching the cart.
                    menuDate = c.getTime();
                    PreferenceManager.getInstance(getActivity()).setMenuDate(dateFormat.format(menuDate));
                    lastDateBtn.setText(getString(R.string.continue_last_date)+dateFormat.format(menuDate));
                    gotoMenuPage();
                }
            }
        }, year, month, day);

        // The earliest selectable day is one day from now, matching the default date.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()+24*60*60*1000L);
        datePickerDialog.show();
    }

    private void gotoMenuPage() {
        // CategoryList receives the date as epoch milliseconds under the "date" key.
        Intent intent = new Intent(getActivity(), CategoryList.class);
        intent.putExtra("date", menuDate.getTime());
        startActivity(intent);
    }

    @OnClick(R.id.btn_continue_last_date)
    public void lastDateBtnClicked(View view) {
        gotoMenuPage();
    }

    @OnClick(R.id.btn_login)
    public void onLoginBtnClicked(View v) {
        // The spinner is shown and the button disabled only when validation passes; onFinish
        // reverses both.
        if (validateField()){

            progressBar.setVisibility(View.VISIBLE);
            loginBtn.setEnabled(false);

            hideKey();

            attemptLogin();
        }
    }

    private void attemptLogin() {
        // Posts the email and password read by validateField plus the app language; the reply
        // comes back through the listener methods below.
        String url = NetworkUtil.getApiUrl(getContext(), R.string.login_api);
        VolleyCommunicator communicator = new VolleyCommunicator(url, this);
        communicator.addParam("email", email);
        communicator.addParam("password", password);
        communicator.addParam("lang", MyApplication.get().getLang());
        try {
            communicator.sendPostRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the outstanding post as an email login, so onSuccessResponse parses the reply.
        requestType = REQUEST_LOGIN;
    }

    private void hideKey() {
        // The soft keyboard is hidden through the focused view's window token; if nothing has
        // focus, it is left as is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Copies the inputs into email and password for the posts, then checks them in order and flags
     * only the first failure, moving focus there. For example, a valid email with a five-character
     * password fails the length check, while six characters pass.
     */
    private boolean validateField() {
        View focusView = null;
        boolean status = false;
        email = emailEt.getText().toString();
        password = passwordEt.getText().toString();

        if (TextUtils.isEmpty(email)) {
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
        } else {
            status = true;
        }

        if (focusView != null) {
            focusView.requestFocus();
        }
        return status;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so Facebook login results reach the registered callback; afterwards only
        // a register result with RESULT_OK refreshes the panels.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RQST_REGISTER && resultCode == Activity.RESULT_OK) {
            updateView();
        }
    }

    /**
     * Reads "id" from the stored user JSON; if parsing throws, userId keeps whatever value it
     * already had.
     */
    private void updateView() {
        try {
            JSONObject jsonObject = new JSONObject(PreferenceManager.getInstance(getContext()).getUserData());
            userId = jsonObject.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With -1 the login panel shows and the menu, reload and profile controls hide; any other
        // id reverses this.
        if(userId == -1) {
            loginLinear.setVisibility(View.VISIBLE);
            menuLinear.setVisibility(View.GONE);
            reloadBtn.setVisibility(View.GONE);
            userProfileBtn.setVisibility(View.GONE);
        } else {
            menuLinear.setVisibility(View.VISIBLE);
            reloadBtn.setVisibility(View.VISIBLE);
            userProfileBtn.setVisibility(View.VISIBLE);
            loginLinear.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_register)
    public void registerBtnClicked(View view) {
        Intent registerIntent = new Intent(getActivity(), RegisterActivity.class);
        // Started for a result so that the return from registration lands in onActivityResult
        // under RQST_REGISTER.
        startActivityForResult(registerIntent, RQST_REGISTER);
    }

    @OnClick(R.id.btn_reload)
    public void onReloadBtnClicked(View view) {

    }

    @Override
    public void onSuccessResponse(String response) {
        // Both login kinds share this path. The reply's own "status" field, not the HTTP code,
        // must equal 200 for success, and its message is toasted either way. On success the whole
        // reply is saved as user data so updateView can read its id.
        if(requestType == REQUEST_LOGIN || requestType == REQUEST_FB_LOGIN) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if(jsonObject.getInt("status") == HttpURLConnection.HTTP_OK) {
                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    PreferenceManager.getInstance(getContext()).setUserData(response);
                    updateView();
                } else {
                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(String error) {
        // Shows the server's error text as given.
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkErrorResponse(VolleyError err) {
        // Any network failure shows the same no-internet message.
        Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
        // Runs after each reply, hiding the spinner and re-enabling the button that
        // onLoginBtnClicked changed.
        progressBar.setVisibility(View.GONE);
        loginBtn.setEnabled(true);
    }

    private void getFacebookData(LoginResult loginResult) {
        // A Graph "me" request made with the token from the login result; executeAsync runs it in
        // the background and calls onCompleted when it finishes.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            Log.i("Response", response.toString());
                            // A missing field throws JSONException, which is caught below and
                            // shown as an invalid-response toast.
                            String id = response.getJSONObject().getString("id");
                            String email = response.getJSONObject().getString("email");
                            String first_name = response.getJSONObject().getString("first_name");
                            String last_name = response.getJSONObject().getString("last_name");
                            // With no current Profile, the picture URL is built from the Graph id;
                            // otherwise ImageRequest gives a 400x400 picture URI for the profile's
                            // id.
                            String profileUrl = Profile.getCurrentProfile() == null ? "https://graph.facebook.com/" + id + "/picture?type=normal"
                                    : ImageRequest.getProfilePictureUri(Profile.getCurrentProfile().getId(), 400, 400).toString();
                            // When the account gives an empty email, the Facebook id stands in so
                            // the server still receives a value.
                            if(TextUtils.isEmpty(email)) {
                                email = id;
                            }

                            registerWithFB(id, email, first_name, last_name, profileUrl);
                        } catch (JSONException e) {
                            Toast.makeText(getContext(), R.string.error_invalid_server_response, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        Bundle parameters = new Bundle();
        // Limits the Graph reply to the four fields the callback reads.
        parameters.putString("fields", "id,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Posts the Facebook identity to the register endpoint, with the name sent as first and last
     * name joined by one space; the password value is the field last set by validateField.
     */
    private void registerWithFB(String fb_id, String email, String name, String last_name, String profileUrl) {
        VolleyCommunicator communicator;
        String url = NetworkUtil.getApiUrl(getContext(), R.string.fb_register_api);
        communicator = new VolleyCommunicator(url, this);
        communicator.addParam("email", email);
        communicator.addParam("password", password);
        communicator.addParam("name", name + " " + last_name);
        communicator.addParam("picture", profileUrl);
        communicator.addParam("fb_id", fb_id);
        communicator.addParam("lang", MyApplication.get().getLang());

        try {
            communicator.sendPostRequest();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Marks the outstanding post as a Facebook login so onSuccessResponse handles its reply.
        requestType = REQUEST_FB_LOGIN;
    }
}
