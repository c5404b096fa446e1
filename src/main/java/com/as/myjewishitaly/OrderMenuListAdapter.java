/*
 * Adapts a list of cart dishes for a ListView, reusing row views and routing each row's delete
 * button to the listener with that row's dish. The adapter only draws rows and reports taps;
 * removing the dish from storage and refreshing the list are left to the listener's owner.
 */
package com.as.myjewishitaly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.as.myjewishitaly.model.Menu;

import java.util.ArrayList;

/**
 * The cart's rows, "quantity x name" with a delete control. It draws the list it was last given,
 * so a change to that list shows after notifyDataSetChanged.
 */
public class OrderMenuListAdapter extends BaseAdapter {
    public interface OrderMenuItemClickListener {
        void onDeleteItem(Menu menu);
    }

    private final Context context;
    private ArrayList<Menu> data;
    /**
     * Receives the Menu of the tapped row; the adapter itself never changes its data.
     */
    private final OrderMenuItemClickListener listener;

    public OrderMenuListAdapter(Context context, ArrayList<Menu> data, OrderMenuItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Only replaces the reference; from then on, getCount and getView read the new list.
     */
    public void setData(ArrayList<Menu> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Menu getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_menu_list_item, parent, false);
        }
        final Menu menu = data.get(position);
        ((TextView) convertView.findViewById(R.id.txtText)).setText(menu.getQuantity() + " x " + menu.getName());
        // The listener is set again on every bind, so a recycled view reports the dish it now
        // shows, not the one it showed before.
        convertView.findViewById(R.id.btn_delete).setOnClickListener(v -> listener.onDeleteItem(menu));
        return convertView;
    }
}
