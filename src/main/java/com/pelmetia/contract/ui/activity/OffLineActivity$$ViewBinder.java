/*
 * Fills OffLineActivity's tvLogout and tvRelogin from the view tree by id, with findRequiredView
 * reporting the field name if a view is missing. Unbind clears both fields so the activity no
 * longer holds those views.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class OffLineActivity$$ViewBinder<T extends OffLineActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        target.tvLogout = finder.castView((View)finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout'"), R.id.tv_logout, "field 'tvLogout'");
        target.tvRelogin = finder.castView((View)finder.findRequiredView(source, R.id.tv_relogin, "field 'tvRelogin'"), R.id.tv_relogin, "field 'tvRelogin'");
    }

    @Override
    public void unbind(T target) {

        target.tvLogout   = null;
        target.tvRelogin = null;
    }

}
