/*
 * Loads one category's dishes from the server, lists them with name and thumbnail, and writes taps
 * into the local cart table through DBHelper. The category id and name come from the starting
 * Intent, and the id is sent as the category_id parameter on each load and refresh. Server replies
 * arrive through the VolleyResponseListener methods, which refill the shared menus list, redraw
 * the adapter and switch the progress bar and alert text.
 */
package com.as.myjewishitaly.menulist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.as.myjewishitaly.DBHelper;
import com.as.myjewishitaly.GalleryItemViewer;
import com.as.myjewishitaly.R;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.api.VolleyCommunicator;
import com.as.myjewishitaly.model.Menu;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dishes of the category passed as category_id and category_name. A tap on a dish puts one
 * more of it in the cart, up to its max_dish_in_cart; a tap on its picture shows the picture.
 */
public class MenuList extends Activity implements VolleyCommunicator.VolleyResponseListener {
    /**
     * Backs the adapter directly, so it must be changed in place and followed by
     * notifyDataSetChanged; the row click handler also indexes into it.
     */
    private final ArrayList<Menu> menus = new ArrayList<>();
    private ArrayAdapter<Menu> adapter;
    private ProgressBar prgLoading;
    private TextView txtAlert;
    private DBHelper dbhelper;
    /**
     * Computed once in onCreate and put in front of each dish's image file name.
     */
    private String imageFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("category_name"));
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);
        imageFolder = NetworkUtil.getApiUrl(this, R.string.image_folder);
        dbhelper = new DBHelper(this);
        adapter = new ArrayAdapter<Menu>(this, 0, menus) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.category_list_item, parent, false);
                }
                // Built for each row and captured by the click listener, so a recycled row opens
                // the picture of the dish it now shows.
                final String picture = imageFolder + menus.get(position).getMenuImg();
                ((TextView) convertView.findViewById(R.id.txtText)).setText(menus.get(position).getName());
                ImageView imgThumb = convertView.findViewById(R.id.imgThumb);
                Glide.with(MenuList.this).load(picture).into(imgThumb);
                imgThumb.setOnClickListener(v -> startActivity(new Intent(MenuList.this, GalleryItemViewer.class)
                        .putExtra(GalleryItemViewer.KEY_IMAGE_PATH, picture)));
                return convertView;
            }
        };
        ListView listMenu = findViewById(R.id.listCategory);
        listMenu.setAdapter(adapter);
        // The position indexes the same menus list the adapter draws, so the tapped row and the
        // added dish match.
        listMenu.setOnItemClickListener((parent, view, position, id) -> addToCart(menus.get(position)));
        findViewById(R.id.imgNavBack).setOnClickListener(v -> finish());
        findViewById(R.id.imgRefresh).setOnClickListener(v -> getMenuList());
        getMenuList();
    }

    private void getMenuList() {
        // Shows the spinner and hides the alert; onFinish hides the spinner again after any
        // outcome.
        prgLoading.setVisibility(View.VISIBLE);
        txtAlert.setVisibility(View.GONE);
        VolleyCommunicator communicator = new VolleyCommunicator(NetworkUtil.getApiUrl(this, R.string.menu_api), this);
        // A missing category_id extra is sent as "0".
        communicator.addParam("category_id", String.valueOf(getIntent().getLongExtra("category_id", 0)));
        communicator.sendGETRequest();
    }

    private void addToCart(Menu menu) {
        // Other screens close the shared handle, so it is opened again before each change.
        dbhelper.open();
        int quantity = 0;
        // The saved quantity is found by scanning every cart row for this menuId. For example,
        // saved 2 with a max of 3 becomes 3; the next tap finds 3 >= 3 and only shows the toast.
        if (dbhelper.isDataExist(menu.getMenuId())) {
            for (Menu saved : dbhelper.getAllData()) {
                if (saved.getMenuId() == menu.getMenuId()) {
                    quantity = saved.getQuantity();
                }
            }
            if (quantity >= menu.getMaxDishInCart()) {
                Toast.makeText(this, "Quantità massima raggiunta per " + menu.getName(), Toast.LENGTH_SHORT).show();
                return;
            }
            menu.setQuantity(quantity + 1);
            dbhelper.updateData(menu);
        } else {
            // A first tap stores the dish with quantity 1, whatever quantity the list object held.
            menu.setQuantity(1);
            dbhelper.addData(menu);
        }
        Toast.makeText(this, "Aggiunto al carrello: " + menu.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessResponse(String result) {
        // The list is cleared before parsing, so a refresh replaces rather than appends; a parse
        // error keeps the dishes read so far.
        menus.clear();
        try {
            JSONArray data = new JSONObject(result).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                // Each dish starts at quantity 0; addToCart sets the real count before writing.
                menus.add(new Menu(o.getInt("id"), o.getInt("shop_id"), o.getString("Menu_name"), o.getInt("cat_id"),
                        o.getString("image_url"), o.getBoolean("special"), o.getBoolean("gluten_free"), o.getBoolean("pork"),
                        o.getBoolean("cold"), o.getInt("max_dish_in_cart"), o.getString("k_cal"), o.getString("time_stamp"),
                        o.getString("description"), 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // An empty result shows the alert text, including one left empty by a parse error at the
        // first item.
        txtAlert.setVisibility(menus.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(String result) {
        txtAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkErrorResponse(VolleyError error) {
        txtAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        prgLoading.setVisibility(View.GONE);
    }
}
