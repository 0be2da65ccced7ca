/*
 * Shows a 2D AMap map with the device location and lets the user return that location to the
 * caller. The activity is itself the map's LocationSource: the map calls activate, which starts an
 * AMapLocationClient reporting to onLocationChanged. That method forwards each good fix to the map
 * and stores its latitude, longitude and address. Pausing or a location error calls deactivate,
 * which stops and drops the client so a later activate builds a new one. The header's right button
 * returns the stored values in the result intent, and mapView receives the activity's create,
 * pause, resume and destroy calls.
 */
package com.pelmetia.contract.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import app.base.BaseActivity;
import app.util.ToastUtils;
import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.HeaderView;

import java.io.File;

public class MapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource {
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.header_view)
    HeaderView headerView;
    /**
     * Obtained once in initView; a non-null value means the location layer is already set up.
     */
    private AMap aMap;
    /**
     * The map's listener from activate; it is null after deactivate, which makes onLocationChanged
     * ignore further fixes.
     */
    private OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * Values from the last successful fix; address stays null until one arrives, and onClick
     * treats that as having no result.
     */
    private double latitude;
    private double longitude;
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        // Passes the saved state to the map view before initView asks it for the map.
        mapView.onCreate(savedInstanceState);
        initView();
        headerView.getTvRight().setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMyLocation();
        }
    }

    /**
     * 定位蓝点
     */
    private void setUpMyLocation() {
        // The accuracy circle is filled with translucent blue (alpha 100 of 255); of the two
        // strokeWidth calls, the later one sets the width, 1.0.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(5.0f);
        // 设置圆形的边框粗细
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the source and enabling the layer makes the map call
        // activate, which starts locating.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void handleCallback(int what, Object data) {

    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != locationListener && null != aMapLocation) {
            // Error code 0 means success; any other code is shown in a dialog that joins the
            // location_failed string, the code and the error info.
            if (aMapLocation.getErrorCode() == 0) {
                locationListener.onLocationChanged(aMapLocation);
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                address = aMapLocation.getAddress();
            } else {
                String errText = getString(R.string.location_failed) + "," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                showErrorDialog(errText);
            }
        }
    }

    /**
     * Calls deactivate first so no further fixes arrive while the dialog shows; the dialog cannot
     * be cancelled, and the null button listener just dismisses it.
     */
    private void showErrorDialog(String text) {
        deactivate();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);
        builder.setTitle(getString(R.string.prompt));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, null).create().show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location stops whenever the activity leaves the foreground; onResume only resumes the
        // map view.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is usually already null here, because onPause called deactivate.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }

    }

    /**
     * The listener is replaced on every call, but a client is created only when none exists, so
     * repeated calls while locating don't start a second one.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * Scales the bitmap so its shorter side equals size and cuts out the centered size-by-size
     * square. With w=400, h=200 and size=100: fx=400*100/200=200, fy=100, retX=50 and retY=0, so
     * the square starts at (50,0). Returns the input unchanged if either side is not larger than
     * size, and null for a null bitmap, a size of 0 or less, or a failed step.
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap, int size) {
        Bitmap newBitmap = null;
        if (bitmap != null && size > 0) {
            int w = bitmap.getWidth(); // 得到图片的宽，高
            int h = bitmap.getHeight();
            if (w > size && h > size) {
                int max = Math.max(w, h);
                int min = Math.min(w, h);
                int fx = w > h ? max * size / min : size;
                int fy = w > h ? size : max * size / min;
                Bitmap centerBitmap = null;
                try {
                    centerBitmap = Bitmap.createScaledBitmap(bitmap, fx, fy, true);
                } catch (Exception e) {
                    return newBitmap;
                }
                int retX = (fx - size) / 2;
                int retY = (fy - size) / 2;
                try {
                    newBitmap = Bitmap.createBitmap(centerBitmap, retX, retY, size, size);
                    // Only the intermediate scaled bitmap is recycled; the caller's bitmap is left
                    // alone.
                    centerBitmap.recycle();
                } catch (Exception e) {
                    return null;
                }
            } else {
                newBitmap = bitmap;
            }
        }
        return newBitmap;
    }

    /**
     * 取SD卡路径
     **/
    private String getStorageRoot() {
        File path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        }
        return path.toString();
    }


    @Override
    public void deactivate() {
        // Clearing the listener first means a fix delivered after this is dropped by
        // onLocationChanged.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the client lets the next activate create a fresh one.
        locationClient = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                // address stays empty until a successful fix has arrived.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showSnackbarResource(mapView, R.string.seek_fail);
                } else {
                    // The local Intent named address shadows the field, which is why the string is
                    // read as this.address.
                    Intent address = new Intent();
                    address.putExtra("latitude", latitude);
                    address.putExtra("longitude", longitude);
                    address.putExtra("address", this.address);
                    setResult(RESULT_OK, address);
                    // The result is set before leaving, so the caller receives it.
                    onBackPressed();
                }

                break;
        }

    }
}
