/*
 * Robolectric tests of the account and order flow reached from the order tab: registration, email
 * login, Facebook login, the delivery date, clearing the cart when the weekday changes, and the
 * profile screen. They run against the shop server at NetworkUtil's address, with waitFor and the
 * cart database db inherited from ShopTestCase. Every request added to the app's Volley queue is
 * counted and its URL recorded, so tests can prove that a refused form sent nothing and that a
 * password never appears in a URL. signUp goes over HttpURLConnection, outside the queue, so it is
 * not counted.
 */
package com.as.myjewishitaly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.data.PreferenceManager;
import com.as.myjewishitaly.model.Menu;
import com.facebook.login.LoginManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestCase {
    /**
     * Matches the dd-MM-yyyy form in which the order screen prints and stores the menu date.
     */
    private static final SimpleDateFormat FMT = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Starts at 0 in each test, since JUnit makes a fresh instance for every test method.
     */
    private int sent;
    private String urls = "";
    private MainActivity main;
    /**
     * The intent main used to start RegisterActivity, kept to deliver its result back later.
     */
    private Intent started;

    @Before
    public void countRequests() {
        // Counting happens at REQUEST_QUEUED, so a request counts as soon as it enters the queue,
        // whether or not it completes.
        MyApplication.get().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent++;
                urls += r.getUrl();
            }
        });
    }

    @After
    public void signOut() {
        LoginManager.setTestAccount(null);
    }

    private static void tap(View v) {
        v.performClick();
        // Runs posted main-thread work, so the click's effects are visible before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openOrder() {
        main = Robolectric.setupActivity(MainActivity.class);
        tap(main.findViewById(R.id.tab_order));
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void assertMenu() {
        assertTrue(shown(R.id.linear_menu));
        assertFalse(shown(R.id.login_linear));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Asserts that tapping btn puts msg on the field's error and that no request was queued since
     * the test began.
     */
    private void refuse(Activity a, int btn, int field, String msg) {
        tap(a.findViewById(btn));
        assertEquals(msg, String.valueOf(((EditText) a.findViewById(field)).getError()));
        assertEquals(0, sent);
    }

    private void signUp(String email) throws Exception {
        // Creates the account on the server directly, so a later registration with the same email
        // is refused or a login can succeed.
        HttpURLConnection c = (HttpURLConnection) new URL(NetworkUtil.getApiUrl(main, R.string.register_api)).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(new JSONObject().put("email", email).put("password", "secret1").put("fullname", "Anna Levi")
                    .put("company_code", "AZ100").toString().getBytes("UTF-8"));
        }
        assertEquals(200, new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getInt("status"));
    }

    private Activity register() {
        tap(main.findViewById(R.id.btn_register));
        // Register is started for a result; the intent is kept so the result can be fed back to
        // main.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities, so the register screen is built from
        // that intent here.
        return Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
    }

    private void login(String email, String pw) {
        type(main, R.id.et_email, email);
        type(main, R.id.et_password, pw);
        tap(main.findViewById(R.id.btn_login));
    }

    private static void loggedIn() {
        // Logs a user in by writing the saved user JSON that the order and profile screens read,
        // with no server call.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setUserData("{\"status\":200,\"message\":\"ok\","
                + "\"id\":5,\"name\":\"Anna Levi\",\"email\":\"anna@levi.it\",\"address\":\"Via Roma 1\",\"vat_id\":\"IT0123\"}");
    }

    private void assertStarted(Class<?> c) {
        // Pops the next started activity, so each call consumes one launch in order.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    private void pick(Calendar c) {
        tap(main.findViewById(R.id.btn_select_new_date));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String menuDate() {
        return PreferenceManager.getInstance(main).getMenuDate();
    }

    @Test
    public void registerShowsMenu() {
        openOrder();
        assertTrue(shown(R.id.login_linear));
        assertFalse(shown(R.id.linear_menu));
        Activity r = register();
        type(r, R.id.et_name, "Anna Levi");
        type(r, R.id.et_company_code, "AZ100");
        type(r, R.id.et_email, "anna@levi.it");
        type(r, R.id.et_password, "secret1");
        type(r, R.id.et_confirm_password, "secret1");
        tap(r.findViewById(R.id.btn_registration));
        // Registration answers asynchronously; success shows as the screen finishing, then
        // RESULT_OK is checked.
        waitFor(r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        // Hands the result back to main, which must then swap the login panel for the menu.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        assertMenu();
    }

    @Test
    public void registerRefusesBadForms() throws Exception {
        openOrder();
        Activity r = register();
        int b = R.id.btn_registration;
        String empty = r.getString(R.string.empty_field);
        refuse(r, b, R.id.et_name, empty);
        type(r, R.id.et_name, "Anna Levi");
        refuse(r, b, R.id.et_company_code, empty);
        type(r, R.id.et_company_code, "AZ100");
        refuse(r, b, R.id.et_email, empty);
        type(r, R.id.et_email, "anna@levi");
        refuse(r, b, R.id.et_email, r.getString(R.string.error_invalid_email));
        type(r, R.id.et_email, "anna@levi.it");
        refuse(r, b, R.id.et_password, empty);
        type(r, R.id.et_password, "12345");
        refuse(r, b, R.id.et_password, r.getString(R.string.password_too_small));
        type(r, R.id.et_password, "123456");
        type(r, R.id.et_confirm_password, "654321");
        // Each step fixes the previous field, so the checks also pin the validation order: name,
        // company code, email, password of at least six characters, then the match.
        refuse(r, b, R.id.et_confirm_password, r.getString(R.string.password_match_error_msg));

        // With the email already on the server, a valid form must be refused by the server and the
        // screen must stay open.
        signUp("anna@levi.it");
        type(r, R.id.et_confirm_password, "123456");
        tap(r.findViewById(b));
        waitFor(() -> "Email già registrata".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r.isFinishing());

        tap(r.findViewById(R.id.btn_cancel));
        assertTrue(r.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
    }

    @Test
    public void loginShowsMenu() throws Exception {
        openOrder();
        signUp("anna@levi.it");
        login("anna@levi.it", "secret1");
        waitFor(() -> shown(R.id.linear_menu));
        assertMenu();
        // No queued URL may carry the password.
        assertFalse(urls.contains("secret1"));
    }

    @Test
    public void loginRefusesBadEmailAndPassword() throws Exception {
        openOrder();
        signUp("anna@levi.it");
        type(main, R.id.et_email, "anna@levi");
        type(main, R.id.et_password, "secret1");
        // The malformed email is caught locally, before any request.
        refuse(main, R.id.btn_login, R.id.et_email, main.getString(R.string.error_invalid_email));
        login("anna@levi.it", "wrong12");
        // A well-formed but wrong password reaches the server, is refused with this toast, and
        // leaves the login panel up.
        waitFor(() -> "Email o password errati".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(R.id.login_linear));
        assertFalse(shown(R.id.linear_menu));
    }

    @Test
    public void facebookLogsIn() throws Exception {
        // Sets the account the Facebook login button will report; signOut resets it after each
        // test.
        LoginManager.setTestAccount(new JSONObject().put("id", "fb7").put("email", "dan@levi.it")
                .put("first_name", "Dan").put("last_name", "Levi"));
        openOrder();
        tap(main.findViewById(R.id.login_button));
        waitFor(() -> shown(R.id.linear_menu));
        assertMenu();
        // The saved name joins first_name and last_name with a space.
        assertEquals("Dan Levi", new JSONObject(PreferenceManager.getInstance(main).getUserData()).getString("name"));
    }

    @Test
    public void deliveryDate() {
        loggedIn();
        openOrder();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        TextView go = main.findViewById(R.id.btn_continue_last_date);
        // With no date chosen yet, the continue button ends with tomorrow's date.
        assertTrue(go.getText().toString().endsWith(FMT.format(c.getTime())));
        tap(go);
        assertStarted(CategoryList.class);
        c.add(Calendar.DATE, 1);
        // Picking the day after tomorrow saves it as the menu date, updates the button and opens
        // the category list.
        pick(c);
        assertEquals(FMT.format(c.getTime()), menuDate());
        assertTrue(go.getText().toString().endsWith(menuDate()));
        assertStarted(CategoryList.class);
    }

    @Test
    public void weekdayChangeWithFullCartAsksFirst() {
        loggedIn();
        // Puts one dish, quantity 2, in the cart before any date is chosen.
        db.addData(new Menu(101, 2, "Carciofi", 1, "carciofi.png", true, true, false, false, 3, "280", "t", "d", 2));
        openOrder();
        Calendar c = Calendar.getInstance();
        // Today plus 8 falls on the same weekday as the default of tomorrow, so the cart is kept
        // and no question is asked.
        c.add(Calendar.DATE, 8);
        pick(c);
        assertEquals(1, db.getAllData().size());
        assertStarted(CategoryList.class);
        c.add(Calendar.DATE, 1);
        // One more day changes the weekday, so a confirmation dialog rather than a date picker
        // appears, and nothing starts until it is accepted.
        pick(c);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(ask instanceof DatePickerDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting empties the cart, saves the new date and opens the category list.
        assertEquals(0, db.getAllData().size());
        assertEquals(FMT.format(c.getTime()), menuDate());
        assertStarted(CategoryList.class);
    }

    @Test
    public void profileShowsUser() {
        loggedIn();
        openOrder();
        tap(main.findViewById(R.id.btn_user_profile));
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), i.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(ProfileActivity.class, i).setup().get();
        // Expected text for each view, in the same order as ids; contains is used because the VAT
        // view adds a "P. IVA: " prefix.
        String[] want = {"Anna Levi", "anna@levi.it", "Via Roma 1", "IT0123"};
        int[] ids = {R.id.tv_name, R.id.tv_email, R.id.tv_address, R.id.tv_vat_id};
        for (int k = 0; k < ids.length; k++) {
            assertTrue(((TextView) p.findViewById(ids[k])).getText().toString().contains(want[k]));
        }
    }
}
