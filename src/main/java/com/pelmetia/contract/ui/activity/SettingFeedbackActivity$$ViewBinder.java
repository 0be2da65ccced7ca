/*
 * Binds the five views of SettingFeedbackActivity's layout into the activity's fields and clears
 * them again. bind looks up each required id in source, casts the view to the field's type and
 * assigns it; unbind sets the same five fields back to null.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class SettingFeedbackActivity$$ViewBinder<T extends com.pelmetia.contract.ui.activity.SettingFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // one of these ids must exist in the bound layout.
    View view;
    view = finder.findRequiredView(source, R.id.edt_problem, "field 'edtProblem'");
    target.edtProblem = finder.castView(view, R.id.edt_problem, "field 'edtProblem'");
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.header_view, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.rl_blank_advice, "field 'rlBlankAdvice'");
    target.rlBlankAdvice = finder.castView(view, R.id.rl_blank_advice, "field 'rlBlankAdvice'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
  }

  @Override
  public void unbind(T target) {
    target.edtProblem = null;
    target.headerView = null;
    target.tvNumber = null;
    target.rlBlankAdvice = null;
    target.llBlank = null;
  }
}
