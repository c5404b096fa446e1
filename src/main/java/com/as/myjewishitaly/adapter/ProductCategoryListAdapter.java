/*
 * Feeds product categories to a ListView, showing each one's name and a thumbnail. Glide loads the
 * thumbnail from the server's image folder joined with the category's image file name.
 */
package com.as.myjewishitaly.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.myjewishitaly.R;
import com.as.myjewishitaly.api.NetworkUtil;
import com.as.myjewishitaly.model.ProductCategory;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProductCategoryListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * The list starts empty, so getCount is 0 before the first setCategories call.
     */
    private ArrayList<ProductCategory> categories = new ArrayList<>();

    public ProductCategoryListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged.
     */
    public void setCategories(ArrayList<ProductCategory> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public ProductCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the server's Category_ID.
        return categories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.category_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtText)).setText(getItem(position).getName());
        // Row views are recycled, so calling Glide into the reused ImageView replaces any pending
        // load for its old row.
        Glide.with(activity).load(NetworkUtil.getApiUrl(activity, R.string.image_folder) + getItem(position).getImage())
                .into((ImageView) convertView.findViewById(R.id.imgThumb));
        return convertView;
    }
}
