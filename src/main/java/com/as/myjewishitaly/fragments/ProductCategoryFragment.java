/*
 * Lists product categories from CategoryViewModel and opens the product list for a tapped
 * category. onViewCreated gets the view model, sets up the adapter and click listener, and
 * subscribes to the category LiveData before asking the view model to load from the API, so the
 * observer is in place when data arrives. Updates are applied only while the view model reports
 * that categories are being viewed. Views are unbound in onDestroyView.
 */
package com.as.myjewishitaly.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.as.myjewishitaly.ProductListActivity;
import com.as.myjewishitaly.R;
import com.as.myjewishitaly.adapter.ProductCategoryListAdapter;
import com.as.myjewishitaly.fragments.category.CategoryViewModel;
import com.as.myjewishitaly.model.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryFragment extends Fragment {
    @BindView(R.id.listview_category)
    ListView catListView;

    private ProductCategoryListAdapter adapter;
    private CategoryViewModel viewModel;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_category, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears catListView once the view is destroyed, so the fragment holds no
        // reference to the old list.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the same view model and its LiveData are returned when the
        // view is recreated.
        viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        initListView();
        subscribeObservers();
        viewModel.loadProductCategoriesApi();
    }

    private void initListView() {
        adapter = new ProductCategoryListAdapter(getActivity());
        catListView.setAdapter(adapter);

        catListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's id, name and image to ProductListActivity as extras.
                ProductCategory item = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ProductListActivity.class);
                intent.putExtra("category_id", item.getId());
                intent.putExtra("category_name", item.getName());
                intent.putExtra("category_image", item.getImage());
                startActivity(intent);
            }
        });
    }

    private void subscribeObservers() {
        // Observing for any data change
        viewModel.getProductCategories().observe(getViewLifecycleOwner(), new Observer<List<ProductCategory>>() {
            @Override
            public void onChanged(List<ProductCategory> categories) {

                // Only update while the category list is being viewed
                if (categories != null) {
                    if (viewModel.isViewingCategories()) {

                        // Marks the query finished, then gives the adapter a copy so it does not
                        // share the view model's list.
                        viewModel.setIsPerformingQuery(false);
                        // Set the categories for the list adapter
                        adapter.setCategories(new ArrayList<>(categories));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
