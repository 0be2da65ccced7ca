/*
 * Binds the header, the name field and the clear icon of GroupNameActivity by resource id, casting
 * each one to its field type. findRequiredView fails with the quoted field description when an id
 * is missing from the layout. unbind nulls the same three fields so the activity no longer keeps
 * those views.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.HeaderView;

public class GroupNameActivity$$ViewBinder<T extends GroupNameActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and is used in the failure message.
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.header_view, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.edt_group_name, "field 'edtGroupName'");
    target.edtGroupName = finder.castView(view, R.id.edt_group_name, "field 'edtGroupName'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.edtGroupName = null;
    target.ivDelete = null;
  }
}
