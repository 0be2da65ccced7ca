/*
 * Shows the detail of one seal passed through EventBus and closes when none was passed. A personal
 * seal shows a delete button and no company line. Any other seal hides the delete button and shows
 * an authorization line only when it has a company name. deleteSeal sends at most one delete
 * request at a time, guarded by the call field.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SealInfo;

import app.contact.api.ContractApi;
import app.base.BaseActivity;
import retrofit2.Call;
import app.util.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Seal detail page
 */
public class SealMyselfActivity extends BaseActivity {

    /**
     * The same placeholder image is used while loading, on failure and for an empty path; images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.mipmap.ic_empty_img)
            .showImageOnFail(R.mipmap.ic_empty_img)
            .showImageOnLoading(R.mipmap.ic_empty_img)
            .build();

    /**
     * Set from EventBus in onCreate; the page closes when none was passed.
     */
    SealInfo seal;

    Button deleteButton;

    private View.OnClickListener clickListener = new SealMyselfClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seal = (SealInfo) EventBus.get(31);
        if (seal == null) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_seal_info);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        deleteButton = (Button) findViewById(R.id.btn_delete_sign);
        deleteButton.setOnClickListener(clickListener);

        ImageView imageView = (ImageView) findViewById(R.id.iv_my_sign);
        ImageLoader.getInstance().displayImage(seal.getStampPath(), imageView, displayOptions);

        TextView textView = (TextView) findViewById(R.id.tv_sign_name);
        TextView tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        textView.setText(seal.name);

        // isPerson alone decides whether deleting is offered.
        if (seal.isPerson()) {
            tvCompanyName.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // An empty or null company name hides the line rather than formatting a blank name.
            if (TextUtils.isEmpty(seal.companyName)) {
                tvCompanyName.setVisibility(View.GONE);
            } else {
                tvCompanyName.setText(tvCompanyName.getResources().getString(R.string.format_authorization, seal.companyName));
                tvCompanyName.setVisibility(View.VISIBLE);
            }
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Non-null while a delete request is outstanding; deleteSeal does nothing then.
     */
    Call call;

    /**
     * 删除个人私章
     */
    final void deleteSeal() {
        if (seal != null && call == null) {
            showLoadingDialog();
            // The request is keyed by the seal's stampId, and SealClearCallback receives the
            // result.
            call = ContractApi.deleteStamp(this, seal.stampId, new SealClearCallback(this));
        }
    }

    @Override
    protected void handleCallback(int requestCode, Object obj) {
    }
}
