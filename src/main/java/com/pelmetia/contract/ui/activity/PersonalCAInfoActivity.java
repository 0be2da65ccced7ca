/*
 * Edits the ID number and name kept by PersonalCertStore. Views are bound by ButterKnife, filled
 * from the store in initData, and use this class as their click listener. Saving validates the ID
 * number, stores both trimmed values, sets result code 999 and closes the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.PersonalCertStore;
import app.base.BaseActivity;
import app.util.IdCardUtils;
import app.util.ToastUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;

/**
 * 个人用户电子签章输入
 */
public class PersonalCAInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.edt_ID)
    EditText edtID;
    @Bind(R.id.iv_ID_delete)
    ImageView ivIDDelete;
    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.iv_name_delete)
    ImageView ivNameDelete;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.ll_blank)
    LinearLayout llBlank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void handleCallback(int method, Object extra) {

    }

    @Override
    protected void initView() {
        llBlank = (LinearLayout) findViewById(R.id.ll_blank);
        llBlank.setOnTouchListener(new InfoTouchListener(this));

        btnSave.setOnClickListener(this);
        ivNameDelete.setOnClickListener(this);
        ivIDDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        edtID.setOnFocusChangeListener(new InfoFocusChangeListener(this));
        edtID.addTextChangedListener(new IdTextWatcher(this));
        edtName.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    protected void initData() {
        edtID.setText(PersonalCertStore.getIdCardNum(this));
        edtName.setText(PersonalCertStore.getName(this));
        // Places the cursor after the last character of the loaded name.
        edtName.setSelection(PersonalCertStore.getName(this).length());
    }

    /**
     * An empty ID passes; a non-empty one must have 15 or 18 characters and then pass
     * IdCardUtils.isValidIdCard. E.g. a 10-character entry shows the length prompt and returns
     * false, while an 18-character entry failing the check shows the format prompt.
     */
    private boolean validateIdNumber() {
        boolean isCorrect = false;

        String idNo = edtID.getText().toString();

        if (idNo.length() > 0 && idNo.length() != 15 && idNo.length() != 18) {
            showPromptSnackbar(R.string.prompt_enter_idlength);
        } else if (idNo.length() > 0 && !IdCardUtils.isValidIdCard(idNo)) {
            showPromptSnackbar(R.string.prompt_enter_id);
        } else {
            isCorrect = true;
        }

        return isCorrect;
    }

    final void showPromptSnackbar(int contentResid) {
        ToastUtils.showSnackbarResource(btnSave, contentResid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.iv_name_delete:
                edtName.setText("");
                break;
            case R.id.iv_ID_delete:
                edtID.setText("");
                break;
            case R.id.btn_save:
                // When validation fails nothing is stored and the screen stays open; a successful
                // save reports result code 999 to the caller before closing.
                if (validateIdNumber()) {
                    PersonalCertStore.savePersonalInfo(this, edtID.getText().toString().trim(), edtName.getText().toString().trim());

                    this.setResult(999);
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

}
