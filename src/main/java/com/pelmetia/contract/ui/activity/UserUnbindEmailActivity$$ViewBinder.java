/*
 * Binds four views of UserUnbindEmailActivity to its fields by resource id, using a required
 * lookup for each. unbind sets the same four fields back to null.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class UserUnbindEmailActivity$$ViewBinder<T extends UserUnbindEmailActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, so a failed lookup can say which binding was missing.
    view = finder.findRequiredView(source, R.id.edt_new_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edt_new_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.btn_bind_email, "field 'btnBindEmail'");
    target.btnBindEmail = finder.castView(view, R.id.btn_bind_email, "field 'btnBindEmail'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
  }

  @Override public void unbind(T target) {
    target.edtEmail = null;
    target.btnBindEmail = null;
    target.ivDelete = null;
    target.llBlank = null;
  }
}
