/*
 * Binds the two views of UserBoundPhone1Activity to its fields: bind finds each required view by
 * id, casts it and assigns it, and unbind clears both fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class UserBoundPhone1Activity$$ViewBinder<T extends UserBoundPhone1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife reports when this view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.tv_bound_phone, "field 'tvBoundPhone'");
    target.tvBoundPhone = finder.castView(view, R.id.tv_bound_phone, "field 'tvBoundPhone'");
    view = finder.findRequiredView(source, R.id.btn_replace_bind, "field 'btnReplaceBind'");
    target.btnReplaceBind = finder.castView(view, R.id.btn_replace_bind, "field 'btnReplaceBind'");
  }

  @Override
  public void unbind(T target) {
    target.tvBoundPhone = null;
    target.btnReplaceBind = null;
  }
}
