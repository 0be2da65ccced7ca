/*
 * Binds the eight view fields of the phone rebinding screen to views looked up by resource id, and
 * clears them again. bind finds each id in the source through findRequiredView and converts it to
 * the field's declared type with castView, passing the quoted field description for error
 * messages. unbind nulls the same eight fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class UserBoundPhone2Activity$$ViewBinder<T extends com.pelmetia.contract.ui.activity.UserBoundPhone2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id missing from the layout fails at bind time rather than
   * leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_old_phone, "field 'tvOldPhone'");
    target.tvOldPhone = finder.castView(view, R.id.tv_old_phone, "field 'tvOldPhone'");
    view = finder.findRequiredView(source, R.id.edt_new_phone, "field 'edtNewPhone'");
    target.edtNewPhone = finder.castView(view, R.id.edt_new_phone, "field 'edtNewPhone'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.edt_new_phone_get_code, "field 'edtNewPhoneGetCode'");
    target.edtNewPhoneGetCode = finder.castView(view, R.id.edt_new_phone_get_code, "field 'edtNewPhoneGetCode'");
    view = finder.findRequiredView(source, R.id.tv_bind_get_code, "field 'tvBindGetCode'");
    target.tvBindGetCode = finder.castView(view, R.id.tv_bind_get_code, "field 'tvBindGetCode'");
    view = finder.findRequiredView(source, R.id.btn_replace_bind, "field 'btnReplaceBind'");
    target.btnReplaceBind = finder.castView(view, R.id.btn_replace_bind, "field 'btnReplaceBind'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
  }

  /**
   * Sets back to null every field that bind assigned, so the target keeps no view references after
   * teardown.
   */
  @Override public void unbind(T target) {
    target.tvOldPhone = null;
    target.edtNewPhone = null;
    target.ivDelete = null;
    target.edtNewPhoneGetCode = null;
    target.tvBindGetCode = null;
    target.btnReplaceBind = null;
    target.llBlank = null;
    target.tvBack = null;
  }
}
