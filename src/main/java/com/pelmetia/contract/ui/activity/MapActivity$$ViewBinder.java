/*
 * ButterKnife binder for MapActivity. bind looks up the header_view and map views in source,
 * naming the field if one is absent, and casts them into the target's fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class MapActivity$$ViewBinder<T extends com.pelmetia.contract.ui.activity.MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.header_view, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
  }

  /**
   * Clears both fields so the views are not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.headerView = null;
    target.mapView = null;
  }
}
