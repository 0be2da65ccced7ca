/*
 * Wires eight views of the settings layout into fields of a SettingActivity and releases them
 * again. bind pairs each view id with its field, finds the view in source through the Finder and
 * casts it to the field's type. unbind nulls all eight fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: a missing id or a view of another type aborts binding with the quoted
   * field name, and the fields after it are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_about_usign, "field 'tvAboutUsign'");
    target.tvAboutUsign = finder.castView(view, R.id.tv_about_usign, "field 'tvAboutUsign'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
    target.tvFeedback = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
    view = finder.findRequiredView(source, R.id.tv_accound_safe, "field 'tvAccoundSafe'");
    target.tvAccoundSafe = finder.castView(view, R.id.tv_accound_safe, "field 'tvAccoundSafe'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache'");
    target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
    // btnLogon is cast to Button, so the layout must give this id a Button or a subclass of it.
    view = finder.findRequiredView(source, R.id.btn_logon, "field 'btnLogon'");
    target.btnLogon = finder.castView(view, R.id.btn_logon, "field 'btnLogon'");
    view = finder.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol'");
    target.tvUserProtocol = finder.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'");
    view = finder.findRequiredView(source, R.id.tv_privacy_protocol, "field 'tvPrivacyProtocol'");
    target.tvPrivacyProtocol = finder.castView(view, R.id.tv_privacy_protocol, "field 'tvPrivacyProtocol'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity no longer refers to its views.
   */
  @Override public void unbind(T target) {
    target.tvAboutUsign = null;
    target.tvFeedback = null;
    target.tvAccoundSafe = null;
    target.tvCache = null;
    target.rlClearCache = null;
    target.btnLogon = null;
    target.tvUserProtocol = null;
    target.tvPrivacyProtocol = null;
  }
}
