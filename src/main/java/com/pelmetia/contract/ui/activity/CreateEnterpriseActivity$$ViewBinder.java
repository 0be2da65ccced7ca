/*
 * Connects the enterprise-account screen's fields to views in its inflated layout and disconnects
 * them again; bind fills every field, and unbind clears those same fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class CreateEnterpriseActivity$$ViewBinder<T extends com.pelmetia.contract.ui.activity.CreateEnterpriseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for each lookup: every view is found by its layout id and then cast
    // into the matching field of the target.
    View view;
    // The quoted text only labels the field in the error that ButterKnife raises when a required
    // view is missing from the layout, so binding fails at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.edt_enterprise_name, "field 'edtEnterpriseName'");
    target.edtEnterpriseName = finder.castView(view, R.id.edt_enterprise_name, "field 'edtEnterpriseName'");
    view = finder.findRequiredView(source, R.id.iv_name_delete, "field 'ivNameDelete'");
    target.ivNameDelete = finder.castView(view, R.id.iv_name_delete, "field 'ivNameDelete'");
    view = finder.findRequiredView(source, R.id.edt_enterprise_pwd, "field 'edtEnterprisePwd'");
    target.edtEnterprisePwd = finder.castView(view, R.id.edt_enterprise_pwd, "field 'edtEnterprisePwd'");
    view = finder.findRequiredView(source, R.id.edt_corfim_pwd, "field 'edtCorfimPwd'");
    target.edtCorfimPwd = finder.castView(view, R.id.edt_corfim_pwd, "field 'edtCorfimPwd'");
    view = finder.findRequiredView(source, R.id.iv_corfim_del, "field 'ivCorfimDel'");
    target.ivCorfimDel = finder.castView(view, R.id.iv_corfim_del, "field 'ivCorfimDel'");
    view = finder.findRequiredView(source, R.id.tv_reader_protocol, "field 'tvReaderProtocol'");
    target.tvReaderProtocol = finder.castView(view, R.id.tv_reader_protocol, "field 'tvReaderProtocol'");
    view = finder.findRequiredView(source, R.id.btn_creat, "field 'btnCreat'");
    target.btnCreat = finder.castView(view, R.id.btn_creat, "field 'btnCreat'");
    view = finder.findRequiredView(source, R.id.iv_pwd_delete, "field 'ivPwdDelete'");
    target.ivPwdDelete = finder.castView(view, R.id.iv_pwd_delete, "field 'ivPwdDelete'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
  }

  @Override
  public void unbind(T target) {
    target.edtEnterpriseName = null;
    target.ivNameDelete = null;
    target.edtEnterprisePwd = null;
    target.edtCorfimPwd = null;
    target.ivCorfimDel = null;
    target.tvReaderProtocol = null;
    target.btnCreat = null;
    target.ivPwdDelete = null;
    target.llBlank = null;
  }
}
