/*
 * Shows a screen with two buttons: one opens UserLoginActivity, the other asks SessionManager to
 * log in again, and both finish this activity. ButterKnife fills the two annotated fields through
 * the generated view binder before setupViews attaches the click listeners, so bind must run
 * first.
 */
package com.pelmetia.contract.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.util.SessionManager;

import com.pelmetia.contract.R;

public class OffLineActivity extends Activity implements View.OnClickListener {

    private static final String TAG = OffLineActivity.class.getSimpleName();
    @Bind(R.id.tv_logout)
    TextView tvLogout;
    @Bind(R.id.tv_relogin)
    TextView tvRelogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_off_line_tips);
        ButterKnife.bind(this);

        setupViews();
    }

    public void setupViews() {
        ButterKnife.bind(this);

        tvLogout.setOnClickListener(this);
        tvRelogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_logout:
                startActivity(new Intent(this, UserLoginActivity.class));
                finish();
                break;
            case R.id.tv_relogin:
                // Finishes immediately, without waiting for login's outcome.
                SessionManager.getInstance().login(this);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the activity's own back handling, so the
        // back key does not close this screen. Other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
