/*
 * Attaches the password-change form's views to a SettingChangePwdActivity and detaches them. bind
 * looks up eight ids in source through the Finder and casts each view to its field's type: three
 * EditTexts, three ImageViews, a Button and a LinearLayout. unbind resets those eight fields to
 * null.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class SettingChangePwdActivity$$ViewBinder<T extends SettingChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and all are required, so the first id missing from the layout, or
   * present with another view type, stops binding with that field's quoted name and leaves the
   * later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_old_pwd, "field 'edtOldPwd'");
    target.edtOldPwd = finder.castView(view, R.id.edt_old_pwd, "field 'edtOldPwd'");
    view = finder.findRequiredView(source, R.id.iv_old_pwd_delete, "field 'ivOldPwdDelete'");
    target.ivOldPwdDelete = finder.castView(view, R.id.iv_old_pwd_delete, "field 'ivOldPwdDelete'");
    view = finder.findRequiredView(source, R.id.edt_new_pwd, "field 'edtNewPwd'");
    target.edtNewPwd = finder.castView(view, R.id.edt_new_pwd, "field 'edtNewPwd'");
    view = finder.findRequiredView(source, R.id.iv_new_pwd_delete, "field 'ivNewPwdDelete'");
    target.ivNewPwdDelete = finder.castView(view, R.id.iv_new_pwd_delete, "field 'ivNewPwdDelete'");
    view = finder.findRequiredView(source, R.id.edt_confirm_pwd, "field 'edtConfirmPwd'");
    target.edtConfirmPwd = finder.castView(view, R.id.edt_confirm_pwd, "field 'edtConfirmPwd'");
    view = finder.findRequiredView(source, R.id.iv_confirm_pwd_delete, "field 'ivConfirmPwdDelete'");
    target.ivConfirmPwdDelete = finder.castView(view, R.id.iv_confirm_pwd_delete, "field 'ivConfirmPwdDelete'");
    view = finder.findRequiredView(source, R.id.btn_change_pwd, "field 'btnChangePwd'");
    target.btnChangePwd = finder.castView(view, R.id.btn_change_pwd, "field 'btnChangePwd'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
  }

  /**
   * Nulls the same eight fields; the activity must not use them after this without binding again.
   */
  @Override public void unbind(T target) {
    target.edtOldPwd = null;
    target.ivOldPwdDelete = null;
    target.edtNewPwd = null;
    target.ivNewPwdDelete = null;
    target.edtConfirmPwd = null;
    target.ivConfirmPwdDelete = null;
    target.btnChangePwd = null;
    target.llBlank = null;
  }
}
