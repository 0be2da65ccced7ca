/*
 * Renames a group. The group id and current name come from the intent, and the text field is
 * prefilled with the cursor placed at the end. Pressing the header's right button sends the
 * trimmed text to TIMGroupManager.modifyGroupName, and GroupNameSaveCallback handles the reply;
 * blank input shows a toast instead. The clear icon empties the field, and ClearIconTextWatcher
 * observes every text change.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.base.BaseActivity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.HeaderView;
import com.tencent.TIMGroupManager;

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.header_view)
    HeaderView headerView;
    @Bind(R.id.edt_group_name)
    EditText edtGroupName;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    String groupId;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_droup_name);
        // Binding must happen before initView, because initView uses headerView, edtGroupName and
        // ivDelete.
        ButterKnife.bind(this);
        // initView registers the text watcher before initData fills in the name, so the watcher
        // also sees the prefilled text.
        initView();
        initData();
    }

    @Override
    protected void handleCallback(int what, Object data) {

    }

    @Override
    protected void initView() {
        headerView.getTvRight().setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        edtGroupName.addTextChangedListener(new ClearIconTextWatcher(this));
    }

    @Override
    protected void initData() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("groupID");
            groupName = extras.getString("groupName");
        }
        edtGroupName.setText(groupName);
        // Puts the cursor after the last character; for "Team", the selection index is 4.
        edtGroupName.setSelection(groupName.length());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                // Trimming makes input such as "   " count as empty, and the same trimmed text is
                // what gets saved.
                if (edtGroupName.getText().toString().trim().equals("")) {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.im_please_input_group_name), Toast.LENGTH_SHORT).show();
                } else {
                    TIMGroupManager.getInstance().modifyGroupName(groupId, edtGroupName.getText().toString().trim(), new GroupNameSaveCallback(this));
                }
                break;
            case R.id.iv_delete:
                edtGroupName.setText("");
                break;
            default:
                break;
        }
    }

}
