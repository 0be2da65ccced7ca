/*
 * Connects PersonnalSettingActivity's view fields to its inflated layout. bind looks up each view
 * by resource id in source and casts it into the matching field, and unbind sets the same eleven
 * fields back to null. bind must run after the layout is set, because every lookup is required.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

/**
 * Typed on T so the field writes compile against the activity's default-access fields from the
 * same package. One instance serves PersonnalSettingActivity or any subclass.
 */
public class PersonnalSettingActivity$$ViewBinder<T extends PersonnalSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, naming the field from the description
   * string. castView then casts to the field's declared type, so a layout view of another class
   * fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_img, "field 'ivHeadImg'");
    target.ivHeadImg = finder.castView(view, R.id.iv_head_img, "field 'ivHeadImg'");
    view = finder.findRequiredView(source, R.id.ll_head_img, "field 'llHeadImg'");
    target.llHeadImg = finder.castView(view, R.id.ll_head_img, "field 'llHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_setting_emil, "field 'tvEmil'");
    target.tvEmil = finder.castView(view, R.id.tv_setting_emil, "field 'tvEmil'");
    view = finder.findRequiredView(source, R.id.rl_emil, "field 'rlEmil'");
    target.rlEmil = finder.castView(view, R.id.rl_emil, "field 'rlEmil'");
    view = finder.findRequiredView(source, R.id.tv_authentication, "field 'tvAuthentication'");
    target.tvAuthentication = finder.castView(view, R.id.tv_authentication, "field 'tvAuthentication'");
    view = finder.findRequiredView(source, R.id.rl_authentication, "field 'rlAuthentication'");
    target.rlAuthentication = finder.castView(view, R.id.rl_authentication, "field 'rlAuthentication'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_portrait_name, "field 'tvPortraitName'");
    target.tvPortraitName = finder.castView(view, R.id.tv_portrait_name, "field 'tvPortraitName'");
    view = finder.findRequiredView(source, R.id.ll_portrait_name, "field 'llPortraitName'");
    target.llPortraitName = finder.castView(view, R.id.ll_portrait_name, "field 'llPortraitName'");
  }

  /**
   * Dropping the references lets the views be collected. Afterwards the fields are null, so code
   * that touches them must check first.
   */
  @Override public void unbind(T target) {
    target.ivHeadImg = null;
    target.llHeadImg = null;
    target.tvEmil = null;
    target.rlEmil = null;
    target.tvAuthentication = null;
    target.rlAuthentication = null;
    target.tvPhone = null;
    target.rlPhone = null;
    target.tvName = null;
    target.tvPortraitName = null;
    target.llPortraitName = null;
  }
}
