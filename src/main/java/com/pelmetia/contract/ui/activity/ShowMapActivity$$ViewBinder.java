/*
 * Binds the map view of a ShowMapActivity: bind finds the required view with id map through the
 * finder, casts it and stores it in mapView, and unbind clears that field.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.pelmetia.contract.R;

public class ShowMapActivity$$ViewBinder<T extends ShowMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
  }

  @Override public void unbind(T target) {
    target.mapView = null;
  }
}
