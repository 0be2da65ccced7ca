/*
 * Shows one seal's image and name, plus a line naming the authorizing enterprise. The seal is read
 * from EventBus and the enterprise name from the "enterprise.name" intent extra; initData and
 * handleCallback do nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SealInfo;

import app.base.BaseActivity;
import app.util.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Company Seal Authorize page
 */
public class SealAuthorizeActivity extends BaseActivity {

    /**
     * The same placeholder is shown while loading, on failure and for an empty path; loaded images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.mipmap.ic_empty_img)
            .showImageOnFail(R.mipmap.ic_empty_img)
            .showImageOnLoading(R.mipmap.ic_empty_img)
            .build();

    private SealInfo seal;

    private String enterpriseName;

    private View.OnClickListener clickListener = new SealAuthorizeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The seal comes through EventBus; without it the page closes before any layout is set.
        seal = (SealInfo) EventBus.get(32);
        if (seal == null) {
            onBackPressed();
            return;
        }
        // The intent must carry extras here, or getExtras returns null.
        enterpriseName = getIntent().getExtras().getString("enterprise.name");
        setContentView(R.layout.activity_seal_authorize);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        ImageView imageView = (ImageView) findViewById(R.id.iv_office_seal);
        ImageLoader.getInstance().displayImage(seal.getStampPath(), imageView, displayOptions);
        TextView textView = (TextView) findViewById(R.id.tv_seal_name);
        textView.setText(seal.name);

        textView = (TextView) findViewById(R.id.tv_authorization_company);
        // The enterprise name is inserted into a formatted string resource; a missing extra passes
        // null to the format.
        textView.setText(getString(R.string.format_company_authorization, enterpriseName));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleCallback(int requestCode, Object obj) {
    }
}
