/*
 * Binds the six views of SettingAboutUSignActivity for ButterKnife: bind finds each required id in
 * source and casts it into the matching field, and unbind sets the same six fields back to null.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class SettingAboutUSignActivity$$ViewBinder<T extends com.pelmetia.contract.ui.activity.SettingAboutUSignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids makes binding fail with the
   * quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_welcome, "field 'tvWelcome'");
    target.tvWelcome = finder.castView(view, R.id.tv_welcome, "field 'tvWelcome'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol'");
    target.tvUserProtocol = finder.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'");
    view = finder.findRequiredView(source, R.id.tv_privacy_protocol, "field 'tvPrivacyProtocol'");
    target.tvPrivacyProtocol = finder.castView(view, R.id.tv_privacy_protocol, "field 'tvPrivacyProtocol'");
    view = finder.findRequiredView(source, R.id.iv_forward, "field 'ivForward'");
    target.ivForward = finder.castView(view, R.id.iv_forward, "field 'ivForward'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  /**
   * Drops the view references so that the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.tvWelcome = null;
    target.tvBack = null;
    target.tvUserProtocol = null;
    target.tvPrivacyProtocol = null;
    target.ivForward = null;
    target.tvVersion = null;
  }
}
