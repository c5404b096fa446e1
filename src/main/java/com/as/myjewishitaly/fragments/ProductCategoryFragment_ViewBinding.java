/*
 * Binds the category ListView to the fragment's catListView field and clears that field on unbind.
 */
package com.as.myjewishitaly.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.as.myjewishitaly.R;

public class ProductCategoryFragment_ViewBinding implements Unbinder {
  private ProductCategoryFragment target;

  public ProductCategoryFragment_ViewBinding(ProductCategoryFragment target, View source) {
    this.target = target;

    target.catListView = Utils.findRequiredViewAsType(source, R.id.listview_category, "field 'catListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ProductCategoryFragment target = this.target;
    // The target is nulled before the field is cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catListView = null;
  }
}
