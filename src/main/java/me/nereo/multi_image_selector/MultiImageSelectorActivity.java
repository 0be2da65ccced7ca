/*
 * Hosts the picker grid, owns the selection list the fragment edits, and returns that list as its
 * result. onCreate seeds the list from preselected paths, sets up the back and confirm buttons,
 * and adds the fragment with the launch extras as its arguments. The fragment calls updateDoneText
 * after each change and finishWithResult to end the screen.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pelmetia.contract.R;

import java.util.ArrayList;

/**
 * 图片选择页：承载 MultiImageSelectorFragment，结果放在 "select_result"
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SHOW_PREVIEW = "show_preview";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    /**
     * Handed by reference to the fragment, so both edit one selection; it is filled here before
     * the fragment is added.
     */
    ArrayList<String> resultList = new ArrayList<>();
    private Button submitButton;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views take the no-action-bar
        // style.
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.mis_activity_default);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MultiImageSelectorFragment.MODE_SINGLE);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaultList != null) {
            resultList.addAll(defaultList);
        }

        findViewById(R.id.tv_back).setOnClickListener(new CancelClickListener(this));
        submitButton = (Button) findViewById(R.id.commit);
        if (mode == MultiImageSelectorFragment.MODE_MULTI) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(new ConfirmClickListener(this));
            updateDoneText();
        } else {
            submitButton.setVisibility(View.GONE);
        }

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would put a second grid in the container.
        if (savedInstanceState == null) {
            MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
            // Empty arguments make the fragment use its own defaults for every option.
            fragment.setArguments(intent.getExtras() == null ? new Bundle() : intent.getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_grid, fragment)
                    .commit();
        }
    }

    /**
     * 完成按钮：无选择时不可用，否则显示“完成(n/max)”
     */
    final void updateDoneText() {
        // With 3 selected and a limit of 9, the button is enabled and shows the done label
        // formatted with 3 and 9.
        int amount = resultList.size();
        if (amount == 0) {
            submitButton.setEnabled(false);
            submitButton.setText(R.string.mis_action_done);
        } else {
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.mis_action_button_string,
                    getString(R.string.mis_action_done), amount, maxCount));
        }
    }

    final void finishWithResult(int resultCode) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(resultCode, data);
        finish();
    }
}
