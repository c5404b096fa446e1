/*
 * Connects CartFragment to its layout. It finds each required view by id, fills the two view
 * fields and attaches debounced click listeners that call the fragment's handler methods. It keeps
 * the clicked views so unbind can detach the listeners and clear every reference.
 */
package com.as.myjewishitaly.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.as.myjewishitaly.R;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  private View emptyCartBtnView;

  private View newOrderTvView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // description string names the field in that error.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.cartLl = Utils.findRequiredViewAsType(source, R.id.ll_cart_content, "field 'cartLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_empty_cart, "method 'onOrderBtnClicked'");
    emptyCartBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores extra clicks that arrive right after one is
    // handled, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_order, "method 'newOrderTvClicked'");
    newOrderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newOrderTvClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // target is cleared first, so a second unbind throws this exception instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.cartLl = null;

    emptyCartBtnView.setOnClickListener(null);
    emptyCartBtnView = null;
    newOrderTvView.setOnClickListener(null);
    newOrderTvView = null;
  }
}
