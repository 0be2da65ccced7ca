/*
 * Shows one location on a 2D AMap map. onCreate reads latitude, longitude and address from the
 * launching intent. initView gets the map once, and setUpMap registers this activity as the load,
 * info-window and marker-click listener before it adds the single marker. When the map has loaded,
 * the camera fits that point. Tapping the marker reopens its info window and pans to it. The
 * MapView gets its lifecycle from onCreate, onPause, onResume and onDestroy.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelmetia.contract.R;
import app.base.BaseActivity;

/**
 * 显示地图
 */
public class ShowMapActivity extends BaseActivity implements AMap.InfoWindowAdapter,
    AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

  @Bind(R.id.map) MapView mapView;

  public AMapLocationClient locationClient = null;
  public AMapLocationClientOption locationClientOption = null;

  private double latitude;
  private double longitude;
  private String address;
  private LatLng position;

  private AMap aMap;
  View infoWindowView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_map);
    ButterKnife.bind(this);
    mapView = (MapView) findViewById(R.id.map);
    // The MapView must get onCreate with the saved state before initView calls getMap.
    mapView.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // A missing extra defaults to 0, so if no coordinates are passed the marker lands at latitude
    // 0, longitude 0.
    latitude = intent.getDoubleExtra("latitude", 0);
    longitude = intent.getDoubleExtra("longitude", 0);
    address = intent.getStringExtra("address");
    position = new LatLng(latitude, longitude);

    initView();
  }

  @Override
  protected void initView() {
    // Inflated once here and reused by getInfoWindow on every call.
    infoWindowView = getLayoutInflater().inflate(R.layout.custom_info_window, null);

    // The null check keeps the listeners and the marker from being added twice if initView runs
    // again.
    if (aMap == null) {
      aMap = mapView.getMap();
      setUpMap();
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void handleCallback(int taskId, Object result) {

  }

  private void addMarker() {
    MarkerOptions options = new MarkerOptions();
    options.title(address);
    options.position(position);
    options.draggable(true);
    // Puts the centre of the icon on the point rather than its bottom edge.
    options.anchor(0.5f, 0.5f);
    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
    aMap.addMarker(options).showInfoWindow();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (null != locationClient) {
      locationClient.onDestroy();
    }
    if (mapView != null) {
      mapView.onDestroy();
    }
  }

  private void setUpMap() {
    aMap.setOnMapLoadedListener(this);
    aMap.setInfoWindowAdapter(this);
    aMap.setOnMarkerClickListener(this);
    addMarker();
  }

  @Override
  public void onMapLoaded() {
    //保证所有第一次显示marker的方法都能显示在屏幕内
    LatLngBounds latLngBounds = new LatLngBounds.Builder().include(position).build();
    // The bounds hold just one point, so this centres the camera on it with 20 pixels of padding.
    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20));
  }

  @Override
  public View getInfoWindow(Marker marker) {
    // Because this returns a non-null view, getInfoContents is never consulted. The same view is
    // filled with the address again each time.
    TextView snippet = (TextView) infoWindowView.findViewById(R.id.snippet);
    snippet.setText(address);

    return infoWindowView;
  }

  @Override
  public View getInfoContents(Marker marker) {
    return null;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    marker.showInfoWindow();
    aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
    // Returning true marks the click as handled, so the map skips its default marker behaviour and
    // only the steps above run.
    return true;
  }
}
