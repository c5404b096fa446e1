/*
 * Adapts the static category lists of CategoryList to list rows, each showing the category name
 * and a thumbnail loaded with Glide. Row count and contents come straight from those lists, so
 * they are filled before setAdapter or notifyDataSetChanged reaches this adapter.
 */
package com.as.myjewishitaly;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.myjewishitaly.api.NetworkUtil;
import com.bumptech.glide.Glide;

class CategoryListAdapter extends BaseAdapter {
    private Activity activity;

    public CategoryListAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
       return CategoryList.Category_ID.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the row position; callers look up data in the static
        // lists by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; a recycled row carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_list_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.txtText = convertView.findViewById(R.id.txtText);
        viewHolder.imgThumb = convertView.findViewById(R.id.imgThumb);
        viewHolder.txtText.setText(CategoryList.Category_name.get(position));
        // The full image URL is the image_folder resource value followed by the stored file name.
        String menu_photo = NetworkUtil.getApiUrl(activity, R.string.image_folder) + CategoryList.Category_image.get(position);
        Glide.with(activity).load(menu_photo).into(viewHolder.imgThumb);
        return convertView;
    }

    static class ViewHolder {
        TextView txtText;
        ImageView imgThumb;
    }

}
