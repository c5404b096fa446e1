/*
 * Shows the cart stored in the local database and lets the user remove items, go on to ordering,
 * or start a new order with a new delivery date. ButterKnife binds the date label, the content
 * layout and both click handlers. The list and order button are looked up by hand in
 * onViewCreated. Each onResume reloads the rows and calls updateView, which switches between the
 * filled and empty states. The delivery date is shared with other screens through
 * PreferenceManager's menu date.
 */
package com.as.myjewishitaly.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.as.myjewishitaly.CategoryList;
import com.as.myjewishitaly.DBHelper;
import com.as.myjewishitaly.OrderMenuListAdapter;
import com.as.myjewishitaly.R;
import com.as.myjewishitaly.TakeAway;
import com.as.myjewishitaly.data.PreferenceManager;
import com.as.myjewishitaly.model.Menu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CartFragment extends Fragment implements OrderMenuListAdapter.OrderMenuItemClickListener {

    @BindView(R.id.tv_date) public TextView dateTv;
    @BindView(R.id.ll_cart_content) public LinearLayout cartLl;
    private ListView listView;
    private Button orderBtn;
    private OrderMenuListAdapter adapter;
    private DBHelper dbhelper;
    private ArrayList<Menu> data;
    /**
     * Formats a picked date as day-month-year with dashes; day 5 of month index 2 gives "05-03-"
     * followed by the four-digit year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Binding fills dateTv and cartLl and attaches the click handlers, so it must run before
        // updateView touches those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.listview);
        orderBtn = view.findViewById(R.id.btn_empty_cart);
        // The adapter starts with an empty list; real rows are set in onResume through
        // getDataFromDatabase.
        adapter = new OrderMenuListAdapter(getActivity(), new ArrayList<Menu>(), this);
        listView.setAdapter(adapter);
        dbhelper = new DBHelper(getContext());
        dbhelper.open();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is opened again before each reload; onDestroy is the only place this fragment
        // closes it.
        dbhelper.open();
        // Reloading on every resume makes items added on other screens appear when the user
        // returns to the cart.
        getDataFromDatabase();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.btn_empty_cart)
    public void onOrderBtnClicked(View view){
        // Ordering only proceeds when the cart has items; with an empty cart the tap does nothing,
        // and updateView shows the button grey.
        if (data.size() > 0){
            Intent intent = new Intent(getActivity(), TakeAway.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_new_order)
    public void newOrderTvClicked(View view){
        // With an empty cart nothing happens. Otherwise, confirming deletes every cart row before
        // the date picker opens, and Annulla leaves the cart unchanged.
        if (data.size() > 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("Attenzione")
                    .setMessage("Se cambi la data di consegna il vassoio verrà svuotato e dovrai iniziare un nuovo ordine")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dbhelper.deleteAllData();
                            showDatePickerDialog();
                        }
                    }).setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();
        }

    }

    /**
     * Opens a date picker preselected to today. The chosen date is saved as the menu date, which
     * updateView later shows as "Consegna:". CategoryList then starts with that date in
     * milliseconds under the "date" extra.
     */
    private void showDatePickerDialog(){
        final Calendar c = Calendar.getInstance();
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mYear = c.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day are replaced, so the time of day stays the current
                // time; the passed milliseconds include it.
                Calendar tempCal = Calendar.getInstance();
                tempCal.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is set without adjustment.
                tempCal.set(Calendar.MONTH, monthOfYear);
                tempCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                PreferenceManager.getInstance(getActivity()).setMenuDate(dateFormat.format(tempCal.getTime()));
                Intent intent = new Intent(getActivity(), CategoryList.class);
                intent.putExtra("date", tempCal.getTimeInMillis());
                startActivity(intent);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onDeleteItem(Menu menu) {
        new AlertDialog.Builder(getContext()).setTitle("Elimina oggetto")
                .setMessage("Questo oggetto verrà rimosso dal carrello")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dbhelper.deleteData(menu.getMenuId());
                        data.remove(menu);
                        adapter.notifyDataSetChanged();
                        updateView();
                    }
                }).setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void calculateTotalAmount(){
        for (Menu menu : data){
            menu.getQuantity();
        }
    }

    private void getDataFromDatabase() {
        // The database list becomes the fragment's working list, and it is also used by the size
        // checks in the click handlers and by onDeleteItem.
        data = dbhelper.getAllData();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * A non-empty cart shows the content block, the saved delivery date and a green order button;
     * an empty cart hides the block and shows a grey button.
     */
    private void updateView(){
        if (data.size() > 0){
            cartLl.setVisibility(View.VISIBLE);
            dateTv.setText("Consegna: " + PreferenceManager.getInstance(getContext()).getMenuDate());
            orderBtn.setBackground(getResources().getDrawable(R.drawable.green_btn));
        }else {
            cartLl.setVisibility(View.GONE);
            orderBtn.setBackground(getResources().getDrawable(R.drawable.gray_btn));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbhelper.close();
    }

}
