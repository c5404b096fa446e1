/*
 * Runs the take-away order screen. onCreate opens the local cart database, reads the cart rows
 * into data, and fills the form from the stored user JSON, the stored menu date and the cart rows
 * in menus. The date field opens a date picker that starts from tomorrow. A tap on send copies the
 * inputs, runs validateForm and then sendOrder, which posts the user id, the date text and a text
 * order list to the take-away API. The reply comes back through the listener callbacks. A status
 * of -1 means the day is already booked, while other statuses clear the stored date and the cart.
 * The back arrow and the back key both close the database.
 */
package com.as.myjewishitaly;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.api.VolleyCommunicator;
import com.as.myjewishitaly.data.PreferenceManager;
import com.as.myjewishitaly.model.Menu;
import com.as.myjewishitaly.model.User;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeAway extends FragmentActivity implements VolleyCommunicator.VolleyResponseListener {
    private ImageView imgNavBack;
    private TextView edtName;
    private TextView btnDate;
    private TextView edtOrderList;
    private TextView edtPhone;
    private TextView edtAddress;
    private TextView edtEmail;
    private EditText edtComment;
    private Button btnSend;
    private String Name;
    private String Date;
    private String Time;
    static String Currency;
    static final String TIME_DIALOG_ID = "timePicker";
    private User user;
    private String OrderList = "";
    private String Phone;
    static final String DATE_DIALOG_ID = "datePicker";
    private String Comment = "";
    private ScrollView sclDetail;
    private ProgressBar prgLoading;
    private TextView txtAlert;
    private String Date_n_Time;
    String Result;
    /**
     * The pattern "#.##" keeps at most two decimals, so 3.14159 is formatted as "3.14".
     */
    DecimalFormat formatData = new DecimalFormat("#.##");
    private DBHelper dbhelper;
    /**
     * Both lists come from dbhelper.getAllData. data is read by validateForm and reloaded after a
     * successful order. menus is filled only in updateFields and is used for the order text.
     */
    private ArrayList<Menu> data, menus;
    String TaxCurrencyAPI;

    static double Tax;
    boolean Later = false;
    int IOConnect = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.take_away);

        imgNavBack = findViewById(R.id.btn_back);
        edtName = findViewById(R.id.edtName);
        btnDate = findViewById(R.id.tvDate);
        edtOrderList = findViewById(R.id.edtOrderList);
        edtPhone = findViewById(R.id.edtPhone);
        edtAddress = findViewById(R.id.edtAddress);
        edtEmail = findViewById(R.id.edtEmail);
        edtComment = findViewById(R.id.edtComment);
        btnSend = findViewById(R.id.btnSend);
        sclDetail = findViewById(R.id.sclDetail);
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);

        TaxCurrencyAPI = "https://shop.example/get-tax-and-currency.php?accesskey=YOUR_ACCESS_KEY";

        dbhelper = new DBHelper(this);
        // The database must be open before getDataFromDatabase and updateFields run below, because
        // both query it.
        dbhelper.open();

        imgNavBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The database is closed before finishing, so any reply arriving later is ignored
                // by the isFinishing check in onSuccessResponse.
                dbhelper.close();
                TakeAway.this.finish();
            }
        });

        btnDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The calendar starts at the current moment. It is the default for the picker and
                // the base for the minimum date, and it is changed when a date is picked.
                final Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // Calendar months count from zero, so choosing month index 2 and day 5 gives text
                // that starts with "05-03-" in the dd-MM-yyyy format.
                DatePickerDialog mDatePicker = new DatePickerDialog(TakeAway.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        mcurrentDate.set(Calendar.YEAR, selectedyear);
                        mcurrentDate.set(Calendar.MONTH, selectedmonth);
                        mcurrentDate.set(Calendar.DAY_OF_MONTH, selectedday);

                        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        btnDate.setText(date.format(mcurrentDate.getTime()));
                    }
                }, mYear, mMonth, mDay);
                // Only dates from tomorrow onward can be picked
                mDatePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis() + (24 * 60 * 60 * 1000));
                mDatePicker.show();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The values are read at the moment of the tap, so edits made after an earlier
                // send are picked up.
                Name = edtName.getText().toString();
                Date = btnDate.getText().toString();
                Phone = edtPhone.getText().toString();
                Comment = edtComment.getText().toString();
                Date_n_Time = Date + " " + Time;

                if (validateForm()) {
                    sendOrder();
                }
            }
        });
        // The cart is loaded into data before updateFields runs. updateFields also sets user,
        // which sendOrder needs for the user id.
        getDataFromDatabase();
        updateFields();
    }

    /**
     * If the stored user data is not valid JSON, the exception is only printed, and the form
     * fields after that point stay unfilled.
     */
    private void updateFields() {
        try {
            menus = dbhelper.getAllData();
            JSONObject jsonObject = new JSONObject(PreferenceManager.getInstance(this).getUserData());
            user = new User(jsonObject);

            edtName.setText(user.getName());
            // The date field starts from the stored menu date, which is cleared after a successful
            // order.
            btnDate.setText(PreferenceManager.getInstance(this).getMenuDate());
            edtEmail.setText(user.getEmail());
            edtAddress.setText(user.getAddress());
            edtPhone.setText(user.getVatId());

            StringBuilder menuIds = new StringBuilder();
            // Each cart row becomes one line. A row with id 12, quantity 2 and name "Pasta" gives
            // "(ID: 12) 2 x Pasta" followed by a newline.
            for (Menu menu : menus) {
                menuIds.append("(ID: " + menu.getMenuId() + ") " + menu.getQuantity() + " x " + menu.getName() + "\n");
            }
            edtOrderList.setText("|| tuo ordine da:\n TRATTORIA ESEMPIO\n\n" + menuIds.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks name, then date, then cart size, and shows a toast only for the first failure. The
     * cart count comes from data as loaded in onCreate and after a successful order.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(edtName.getText())) {
            Toast.makeText(this, "Inserisci un nome", Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(btnDate.getText().toString())) {
            Toast.makeText(this, "Inserisci una data", Toast.LENGTH_LONG).show();
            return false;
        } else if (data.size() < 1) {
            Toast.makeText(this, "Inserisci un ordine", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void sendOrder() {
        // The order list is rebuilt from menus as it was loaded in updateFields, and the delivery
        // value is the date text exactly as shown.
        VolleyCommunicator communicator = new VolleyCommunicator(NetworkUtil.getApiUrl(this, R.string.take_away_api), this);
        communicator.addParam("user_id", user.getId() + "");
        communicator.addParam("delivery", btnDate.getText().toString());
        StringBuilder menuIds = new StringBuilder();
        for (Menu menu : menus) {
            menuIds.append("(ID: " + menu.getMenuId() + ") " + menu.getQuantity() + " x " + menu.getName() + "\n");
        }
        communicator.addParam("order_list", menuIds.toString());
        try {
            communicator.sendPostRequest();
            // The progress bar is shown only when the request went out without an exception, and
            // onFinish hides it again.
            prgLoading.setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog opens at the current hour and minute and follows the device's 24-hour setting.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        }
    }

    @Override
    public void onSuccessResponse(String result) {
        // After the back arrow or key the screen is finishing and the database closed, so the
        // reply is dropped.
        if (isFinishing()) {
            return;
        }
        try {
            JSONObject response = new JSONObject(result);
            // A status of -1 means a reservation already exists for the chosen day. The dialog
            // asks for another day, and the cart and stored date are kept.
            if (response.getInt("status") == -1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("OK").setMessage("Esiste già una prenotazione per il giorno selezionato. Seleziona un altro giorno.")
                        .setPositiveButton("OK", (dialog, which) -> {
                        }).show();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("OK").setMessage("Reservation Successful")
                        .setPositiveButton("OK", (dialog, which) -> {
                        }).show();
                // Clears the stored date and every local cart row and reads the empty cart into
                // data, so a second send is refused; the text already on screen is not cleared.
                PreferenceManager.getInstance(this).setMenuDate("");
                dbhelper.deleteAllData();
                getDataFromDatabase();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(String result) {
        // Error replies are only logged under the "DevLog" tag, and the user sees nothing except
        // the progress bar going away.
        Log.d("DevLog", "e:" + result);
    }

    @Override
    public void onNetworkErrorResponse(VolleyError error) {
        // Network failures are only logged as well, using the error's text.
        Log.d("DevLog", "ve:" + error.toString());
    }

    @Override
    public void onFinish() {
        // This callback hides the progress bar after each reply type, including errors.
        prgLoading.setVisibility(View.GONE);
    }

    public void getDataFromDatabase() {
        // Only data is refreshed here, while menus keeps the rows read in updateFields.
        data = dbhelper.getAllData();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the database is closed, as the back arrow does.
        super.onBackPressed();
        dbhelper.close();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
