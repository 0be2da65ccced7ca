/*
 * Connects PersonalCAInfoActivity's seven view fields to views of its layout by id. bind looks
 * each one up with findRequiredView, which fails with the quoted field name when the id is absent,
 * then casts it to the field's type. unbind sets every field back to null so the activity no
 * longer holds the views.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class PersonalCAInfoActivity$$ViewBinder<T extends PersonalCAInfoActivity>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * Reached through ButterKnife.bind(this) in the activity's onCreate after setContentView, so
     * all seven ids must be present in the inflated layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.tvCancel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
        target.edtID = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.edt_ID, "field 'edtID'"), R.id.edt_ID, "field 'edtID'");
        target.ivIDDelete = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_ID_delete, "field 'ivIDDelete'"), R.id.iv_ID_delete, "field 'ivIDDelete'");
        target.edtName = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.edt_name, "field 'edtName'"), R.id.edt_name, "field 'edtName'");
        target.ivNameDelete = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_name_delete, "field 'ivNameDelete'"), R.id.iv_name_delete, "field 'ivNameDelete'");
        target.btnSave = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'"), R.id.btn_save, "field 'btnSave'");
        target.llBlank = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank'"), R.id.ll_blank, "field 'llBlank'");
    }

    @Override
    public void unbind(T target)
    {
        target.tvCancel = null;
        target.edtID = null;
        target.ivIDDelete = null;
        target.edtName = null;
        target.ivNameDelete = null;
        target.btnSave = null;
        target.llBlank = null;
    }
}
