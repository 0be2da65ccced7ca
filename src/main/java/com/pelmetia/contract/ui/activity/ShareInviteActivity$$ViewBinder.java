/*
 * Binds the eight views of ShareInviteActivity's layout, the back text, search frame and six
 * invite entries, into the activity's fields. Each id is found as a required view in source and
 * cast to its field's type; unbind sets all eight fields to null so the views are no longer held
 * by the activity.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class ShareInviteActivity$$ViewBinder<T extends com.pelmetia.contract.ui.activity.ShareInviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message built from the quoted field name, so
    // the layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.fl_search, "field 'flSearch'");
    target.flSearch = finder.castView(view, R.id.fl_search, "field 'flSearch'");
    view = finder.findRequiredView(source, R.id.ll_invite_phone, "field 'llInvitePhone'");
    target.llInvitePhone = finder.castView(view, R.id.ll_invite_phone, "field 'llInvitePhone'");
    view = finder.findRequiredView(source, R.id.ll_invite_wechat, "field 'llInviteWechat'");
    target.llInviteWechat = finder.castView(view, R.id.ll_invite_wechat, "field 'llInviteWechat'");
    view = finder.findRequiredView(source, R.id.ll_invite_qq, "field 'llInviteQq'");
    target.llInviteQq = finder.castView(view, R.id.ll_invite_qq, "field 'llInviteQq'");
    view = finder.findRequiredView(source, R.id.ll_invite_circle, "field 'llInviteCircle'");
    target.llInviteCircle = finder.castView(view, R.id.ll_invite_circle, "field 'llInviteCircle'");
    view = finder.findRequiredView(source, R.id.ll_invite_qq_zone, "field 'llInviteQqZone'");
    target.llInviteQqZone = finder.castView(view, R.id.ll_invite_qq_zone, "field 'llInviteQqZone'");
    view = finder.findRequiredView(source, R.id.ll_website_f, "field 'llWebsiteF'");
    target.llWebsiteF = finder.castView(view, R.id.ll_website_f, "field 'llWebsiteF'");
  }

  @Override
  public void unbind(T target) {
    // After this the target's view fields are unusable until bind runs again on a fresh source.
    target.tvLeft = null;
    target.flSearch = null;
    target.llInvitePhone = null;
    target.llInviteWechat = null;
    target.llInviteQq = null;
    target.llInviteCircle = null;
    target.llInviteQqZone = null;
    target.llWebsiteF = null;
  }
}
