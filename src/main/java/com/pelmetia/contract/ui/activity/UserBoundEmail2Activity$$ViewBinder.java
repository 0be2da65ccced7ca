/*
 * Binds five views of UserBoundEmail2Activity: bind looks up each required view by id, casts it to
 * the field's type and assigns it, and unbind sets all five fields back to null.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class UserBoundEmail2Activity$$ViewBinder<T extends UserBoundEmail2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each quoted text names the field in ButterKnife's error when that view is missing, so a
    // layout change that removes one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.tv_old_email, "field 'tvOldEmail'");
    target.tvOldEmail = finder.castView(view, R.id.tv_old_email, "field 'tvOldEmail'");
    view = finder.findRequiredView(source, R.id.edt_new_email, "field 'edtNewEmail'");
    target.edtNewEmail = finder.castView(view, R.id.edt_new_email, "field 'edtNewEmail'");
    view = finder.findRequiredView(source, R.id.btn_replace_bind, "field 'btnReplaceBind'");
    target.btnReplaceBind = finder.castView(view, R.id.btn_replace_bind, "field 'btnReplaceBind'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views once unbinding is
    // requested.
    target.tvOldEmail = null;
    target.edtNewEmail = null;
    target.btnReplaceBind = null;
    target.ivDelete = null;
    target.llBlank = null;
  }
}
