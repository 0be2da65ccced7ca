/*
 * Copies five views from a source into a SettingAccountAndSafeActivity's fields and later clears
 * them. bind resolves each id through the Finder, then casts the view to the field's declared
 * type, and unbind sets the same five fields back to null.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class SettingAccountAndSafeActivity$$ViewBinder<T extends SettingAccountAndSafeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with its quoted field description if the id is absent or the view has the
   * wrong type, so a layout missing any of these ids stops binding before the later fields are
   * set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_emil, "field 'tvEmil'");
    target.tvEmil = finder.castView(view, R.id.tv_emil, "field 'tvEmil'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_change_pwd, "field 'tvChangePwd'");
    target.tvChangePwd = finder.castView(view, R.id.tv_change_pwd, "field 'tvChangePwd'");
    view = finder.findRequiredView(source, R.id.rl_emil, "field 'rlEmil'");
    target.rlEmil = finder.castView(view, R.id.rl_emil, "field 'rlEmil'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
  }

  @Override public void unbind(T target) {
    target.tvEmil = null;
    target.tvPhone = null;
    target.tvChangePwd = null;
    target.rlEmil = null;
    target.rlPhone = null;
  }
}
