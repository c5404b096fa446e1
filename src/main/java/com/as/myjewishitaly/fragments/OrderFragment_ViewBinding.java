/*
 * Connects the order fragment's layout views to its fields and click handlers, and undoes this on
 * unbind. The constructor looks up each id in the source view; a missing view or one of the wrong
 * type fails with a message naming the field or method. It then assigns the fields and attaches
 * debouncing click listeners that call the fragment's handlers. It keeps its own reference to
 * every clicked view, so unbind can detach the listeners after clearing the fragment's fields.
 */
package com.as.myjewishitaly.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.as.myjewishitaly.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  /**
   * Views that carry click listeners, kept so unbind can detach them; the select-date and register
   * buttons have no field in the fragment, so these are their only references here.
   */
  private View loginBtnView;
  private View lastDateBtnView;
  private View reloadBtnView;
  private View userProfileBtnView;
  private View selectNewDateBtnView;
  private View registerBtnView;

  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    target.loginLinear = Utils.findRequiredViewAsType(source, R.id.login_linear, "field 'loginLinear'", LinearLayout.class);
    target.menuLinear = Utils.findRequiredViewAsType(source, R.id.linear_menu, "field 'menuLinear'", LinearLayout.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The description string appears in the error if the id is absent; castView then requires the
    // view to be a Button.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onLoginBtnClicked'");
    target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // The debouncing listener filters rapid repeated taps before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue_last_date, "field 'lastDateBtn' and method 'lastDateBtnClicked'");
    target.lastDateBtn = Utils.castView(view, R.id.btn_continue_last_date, "field 'lastDateBtn'", Button.class);
    lastDateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lastDateBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reload, "field 'reloadBtn' and method 'onReloadBtnClicked'");
    target.reloadBtn = Utils.castView(view, R.id.btn_reload, "field 'reloadBtn'", ImageButton.class);
    reloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_profile, "field 'userProfileBtn' and method 'userProfileBtnClicked'");
    target.userProfileBtn = Utils.castView(view, R.id.btn_user_profile, "field 'userProfileBtn'", ImageButton.class);
    userProfileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userProfileBtnClicked(p0);
      }
    });
    // Only a click handler is bound for this id, with no field assignment.
    view = Utils.findRequiredView(source, R.id.btn_select_new_date, "method 'selectNewDateBtnClicked'");
    selectNewDateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNewDateBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'registerBtnClicked'");
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerBtnClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second unbind call throws instead of running again.
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginLinear = null;
    target.menuLinear = null;
    target.emailEt = null;
    target.passwordEt = null;
    target.progressBar = null;
    target.loginBtn = null;
    target.lastDateBtn = null;
    target.reloadBtn = null;
    target.userProfileBtn = null;

    // Detaching the listeners stops these views from reaching the fragment through them.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    lastDateBtnView.setOnClickListener(null);
    lastDateBtnView = null;
    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
    userProfileBtnView.setOnClickListener(null);
    userProfileBtnView = null;
    selectNewDateBtnView.setOnClickListener(null);
    selectNewDateBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
