/*
 * Fetches the product category list with a GET through VolleyCommunicator, acting as its own
 * response listener. It publishes the parsed list on a LiveData that observers read. Only a
 * successful reply changes state; the error and finish callbacks leave everything as it was.
 */
package com.as.myjewishitaly.fragments.category;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.as.myjewishitaly.MyApplication;
import com.as.myjewishitaly.R;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.api.VolleyCommunicator;
import com.as.myjewishitaly.model.ProductCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the shop's product categories from the server into a LiveData list.
 */
public class CategoryViewModel extends ViewModel implements VolleyCommunicator.VolleyResponseListener {
    private final MutableLiveData<List<ProductCategory>> productCategories = new MutableLiveData<>();
    /**
     * isViewingCategories stays true once any load has started; nothing here sets it back.
     */
    private boolean isViewingCategories;
    private boolean isPerformingQuery;

    public LiveData<List<ProductCategory>> getProductCategories() {
        return productCategories;
    }

    public void loadProductCategoriesApi() {
        isViewingCategories = true;
        isPerformingQuery = true;
        new VolleyCommunicator(NetworkUtil.getApiUrl(MyApplication.get(), R.string.product_category_api), this).sendGETRequest();
    }

    public boolean isViewingCategories() {
        return isViewingCategories;
    }

    public void setIsPerformingQuery(boolean isPerformingQuery) {
        this.isPerformingQuery = isPerformingQuery;
    }

    @Override
    public void onSuccessResponse(String result) {
        List<ProductCategory> categories = new ArrayList<>();
        try {
            // Expects
            // {"data":[{"Category":{"Category_ID":...,"Category_name":...,"Category_image":...}},
            // ...]}. The id is read as text and parsed, so "3" becomes 3L.
            JSONArray data = new JSONObject(result).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject category = data.getJSONObject(i).getJSONObject("Category");
                categories.add(new ProductCategory(Long.parseLong(category.getString("Category_ID")),
                        category.getString("Category_name"), category.getString("Category_image")));
            }
        } catch (JSONException e) {
            // A parse failure part-way keeps the categories read before it, and that partial or
            // empty list is still published.
            e.printStackTrace();
        }
        productCategories.setValue(categories);
    }

    @Override
    public void onErrorResponse(String result) {
    }

    @Override
    public void onNetworkErrorResponse(VolleyError error) {
    }

    @Override
    public void onFinish() {
    }
}
