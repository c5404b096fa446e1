/*
 * Shows a list of food categories fetched over HTTP and opens a menu screen for the one the user
 * taps. onCreate wires the views, builds the adapter and starts the first request.
 * VolleyCommunicator then calls back onSuccessResponse, onErrorResponse or onNetworkErrorResponse,
 * and onFinish. The parsed categories live in three static parallel lists that CategoryListAdapter
 * reads directly, so list positions, adapter rows and the item-click lookup all use one index.
 * Refresh clears those lists and sends the request again.
 */
package com.as.myjewishitaly;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.api.VolleyCommunicator;
import com.as.myjewishitaly.menulist.MenuList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryList extends Activity implements VolleyCommunicator.VolleyResponseListener {
    ListView listCategory;
    ImageView imgNavBack;
    ProgressBar prgLoading;
    ImageView imgRefresh;
    String CategoryAPI;
    TextView txtAlert;

    /**
     * Parallel lists: entry i of each describes the same category. Because they are static, they
     * outlive this activity instance and are shared with the adapter.
     */
    static ArrayList<Long> Category_ID = new ArrayList<>();
    static ArrayList<String> Category_name = new ArrayList<>();
    static ArrayList<String> Category_image = new ArrayList<>();
    CategoryListAdapter cla;
    int IOConnect=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list);
        imgNavBack=findViewById(R.id.imgNavBack);
        listCategory=findViewById(R.id.listCategory);
        prgLoading=findViewById(R.id.prgLoading);
        txtAlert=findViewById(R.id.txtAlert);
        imgRefresh=findViewById(R.id.imgRefresh);
        cla=new CategoryListAdapter(CategoryList.this);
        // The endpoint URL is built once from the category_api string resource and reused by every
        // refresh.
        CategoryAPI=NetworkUtil.getApiUrl(this, R.string.category_api);
        getCatList();

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(CategoryList.this, MenuList.class);
            // position indexes the static lists directly, which holds because the adapter's rows
            // are those lists in order.
            intent.putExtra("category_id",Category_ID.get(position));
            intent.putExtra("category_name",Category_name.get(position));
            startActivity(intent);
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IOConnect=0;
                listCategory.invalidateViews();
                clearData();
                getCatList();
            }
        });
        imgNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    void clearData(){
        Category_ID.clear();
        Category_name.clear();
        Category_image.clear();
        cla.notifyDataSetChanged();
    }
    private  void getCatList(){
        // The lists are cleared before each request, and again when a reply arrives, so a reply
        // never appends to entries that an earlier reply added.
        clearData();
        final VolleyCommunicator volleyCommunicator=new VolleyCommunicator(CategoryAPI,CategoryList.this);
        volleyCommunicator.sendGETRequest();
        // The spinner is shown and any earlier alert hidden only when the spinner is not already
        // visible; onFinish hides it again.
        if (!prgLoading.isShown()) {
            prgLoading.setVisibility(View.VISIBLE);
            txtAlert.setVisibility(View.GONE);
        }
    }
    @Override
    public void onSuccessResponse(String result){
        try {
            clearData();
            // Expects an object whose "data" array holds elements that each wrap a "Category"
            // object with string fields Category_ID, Category_name and Category_image; the ID
            // string is parsed to a long.
            JSONObject jobj=new JSONObject(result);
            JSONArray jsonarray=jobj.getJSONArray("data");
            for (int i=0;i<jsonarray.length();i++){
                JSONObject category=jsonarray.getJSONObject(i).getJSONObject("Category");
                Category_ID.add(Long.parseLong(category.getString("Category_ID")));
                Category_name.add(category.getString("Category_name"));
                Category_image.add(category.getString("Category_image"));
                // get(i) names the entry just added, since the lists were emptied before the loop.
                Log.d("Category name",Category_name.get(i));
            }
        }
        catch(JSONException je){
            // On malformed JSON, the categories parsed before the failure remain in the lists, and
            // the check below decides what is shown.
            je.printStackTrace();
        }
        // An empty result, such as a "data" array of length 0, shows the alert instead of the
        // list.
        if (Category_ID.size()>0 && IOConnect==0) {
            listCategory.setVisibility(View.VISIBLE);
            listCategory.setAdapter(cla);
        }
        else
            txtAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(String result) {
        // Errors only reveal the alert; the lists stay as clearData left them, which is empty
        // after getCatList.
        txtAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkErrorResponse(VolleyError error) {
        txtAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        // Hides the spinner that getCatList showed.
        prgLoading.setVisibility(View.GONE);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
