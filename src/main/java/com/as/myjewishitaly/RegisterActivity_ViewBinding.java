/*
 * Connects RegisterActivity to its layout. The constructor looks up six views and assigns them to
 * the activity's fields. It then wires the register and cancel buttons to the activity's click
 * methods through debouncing listeners, and it keeps the two button views so their listeners can
 * be removed later. unbind clears all of this, and it works only once: a second call throws.
 */
package com.as.myjewishitaly;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View registrationBtnView;

  private View cancelBtnView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is the search root, so any view in the activity's whole layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
    // description names the field in the error.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_company_code, "field 'codeEt'", EditText.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'confirmPasswordEt'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_registration, "method 'onRegisterBtnClicked'");
    registrationBtnView = view;
    // The debouncing listener drops clicks that come right after an accepted one, so a quick
    // double tap cannot start two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelRegistrationBtnClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelRegistrationBtnClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The target is cleared before anything else, so a repeated unbind finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.codeEt = null;
    target.emailEt = null;
    target.passwordEt = null;
    target.confirmPasswordEt = null;
    target.progressBar = null;

    // Removing the listeners ensures the buttons no longer hold the click handlers, which refer to
    // the activity.
    registrationBtnView.setOnClickListener(null);
    registrationBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
