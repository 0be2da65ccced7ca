/*
 * Binds five views of PDFContractSuccessActivity into its fields by id, and clears them again.
 * bind finds each view through ButterKnife's Finder with findRequiredView, which fails with the
 * quoted field name when the id is missing, then casts the view to the field's type. unbind sets
 * the same five fields back to null.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

public class PDFContractSuccessActivity$$ViewBinder<T extends com.pelmetia.contract.ui.activity.PDFContractSuccessActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_prompt_title, "field 'tvPromptTitle'");
    target.tvPromptTitle = finder.castView(view, R.id.tv_prompt_title, "field 'tvPromptTitle'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    view = finder.findRequiredView(source, R.id.btn_see_contract, "field 'btnSeeContract'");
    target.btnSeeContract = finder.castView(view, R.id.btn_see_contract, "field 'btnSeeContract'");
    view = finder.findRequiredView(source, R.id.btn_return_main, "field 'btnReturnMain'");
    target.btnReturnMain = finder.castView(view, R.id.btn_return_main, "field 'btnReturnMain'");
  }

  @Override
  public void unbind(T target) {
    // Only the target's references are cleared; the views themselves are not touched.
    target.tvTitle = null;
    target.tvPromptTitle = null;
    target.tvFinish = null;
    target.btnSeeContract = null;
    target.btnReturnMain = null;
  }
}
