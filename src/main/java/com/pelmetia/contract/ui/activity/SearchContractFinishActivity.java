/*
 * Shows a search box prefilled from the "search.param" extra and lays out saved search records as
 * clickable tags wrapped into horizontal rows. The records are one PreferenceStore string under
 * "search_contract_finish", joined with "|". saveRecord moves a record to the front and keeps at
 * most ten, and showSearchHistory splits that string to rebuild the rows. onCreate calls initView
 * before initData, since initData writes into searchEditText. The tag click listener gets the
 * split array, so the index each tag carries maps back to its text.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.PreferenceStore;
import com.pelmetia.contract.R;

import app.base.BaseActivity;

public class SearchContractFinishActivity extends BaseActivity {

    EditText searchEditText;
    public static final String RESULT_RECORD_KEY = "param.result.record";

    /**
     * Holds the tag rows; its parent is hidden when there are no records.
     */
    private LinearLayout tagContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contract_finish);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        this.searchEditText = (EditText) findViewById(R.id.edt_search);
        searchEditText.setOnEditorActionListener(new SearchContractFinishEditorListener(this));
        // clickListener is a field initializer, so it is already set when these buttons are wired.
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.iv_clear_record).setOnClickListener(clickListener);
        tagContainer = (LinearLayout) findViewById(R.id.ll_root);
    }

    /**
     * No callback flag is handled here.
     */
    @Override
    protected void handleCallback(int flag, Object output) {

    }

    private View.OnClickListener clickListener = new SearchContractFinishClickListener(this);


    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.searchEditText.setText(bundle.getString("search.param"));
            // Puts the cursor after the prefilled text.
            this.searchEditText.setSelection(this.searchEditText.getText().length());
        }
        showSearchHistory();
    }

    final void showSearchHistory() {
        // Removing the old rows first keeps repeated calls from stacking duplicate tags.
        tagContainer.removeAllViews();
        String record = PreferenceStore.getInstance().getString(SearchContractFinishActivity.this,
                "search_contract_finish");
        if (TextUtils.isEmpty(record)) {
            ((View) tagContainer.getParent()).setVisibility(View.GONE);
        } else {
            // The escaped pipe splits on a literal "|", and String.split drops trailing empty
            // strings, so the stored "a|b|" yields ["a", "b"].
            String[] recordArray = record.split("\\|");
            SearchContractHistoryClickListener clickListener = new SearchContractHistoryClickListener(this, recordArray);
            // The container's layout params must be margin params, or this cast throws.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tagContainer
                    .getLayoutParams();
            // 获取最大长度
            int maxWidth = getResources().getDisplayMetrics().widthPixels
                    - marginParams.leftMargin - marginParams.rightMargin;

            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.leftMargin = params2.rightMargin = getResources().getDimensionPixelOffset((R.dimen.style_selected_item_margin_leftright));
            params2.topMargin = params2.bottomMargin = getResources().getDimensionPixelOffset((R.dimen.style_selected_item_margin_topbottom));
            LayoutInflater layout = LayoutInflater.from(SearchContractFinishActivity.this);
            // Running width of the current row. With a 1080 px screen and 30 px side margins,
            // maxWidth is 1020.
            int line_width = 0;

            LinearLayout lineLayout = new LinearLayout(this);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The first row is added before any tag is measured.
            tagContainer.addView(lineLayout, lineParams);

            for (int i = 0; i < recordArray.length; i++) {
                TextView textView = (TextView) layout.inflate(R.layout.item_style_selected_text, null);
                textView.setText(recordArray[i]);
                // The index is stored under the R.id.tv_name key, for the click listener to look
                // up in recordArray.
                textView.setTag(R.id.tv_name, i);
                textView.setOnClickListener(clickListener);
                // Both specs of 0 mean UNSPECIFIED, so getMeasuredWidth gives the tag's natural
                // width.
                textView.measure(0, 0);
                line_width += textView.getMeasuredWidth() + params2.leftMargin + params2.rightMargin;

                // A tag joins the current row only while the running width stays strictly below
                // maxWidth. Example: with maxWidth 1020 and tags of 400 plus 20 margin, totals 420
                // and 840 fit but 1260 does not, so the third tag opens a row whose width restarts
                // at 420.
                if (line_width < maxWidth) {
                    lineLayout.addView(textView, params2);
                } else {
                    // start a new line with this tag
                    line_width = textView.getMeasuredWidth() + params2.leftMargin
                            + params2.rightMargin;
                    lineLayout = new LinearLayout(this);
                    lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                    tagContainer.addView(lineLayout, lineParams);

                    lineLayout.addView(textView, params2);
                }

            }
            ((View) tagContainer.getParent()).setVisibility(View.VISIBLE);
        }
    }

    final void showDeleteAllDialog() {
        // Both buttons get listeners built with this activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(SearchContractFinishActivity.this);
        dialog.setMessage(R.string.confirm_delete_all_record);
        dialog.setPositiveButton(R.string.confirm, new SearchContractFinishConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new SearchContractFinishCancelListener(this));
        dialog.show();
    }

    /**
     * Empty records are ignored. With no stored records, the record is stored alone; otherwise it
     * moves to the front and the list is rewritten with a trailing "|". Example: with "a|b|c|"
     * stored, saving "b" gives "b|a|c|" and saving "d" gives "d|a|b|c|". A record that contains
     * "|" is later split into separate tags.
     */
    void saveRecord(String record) {
        if (!TextUtils.isEmpty(record)) {
            PreferenceStore store = PreferenceStore.getInstance();
            String recordList = store.getString(this, "search_contract_finish");
            if (!TextUtils.isEmpty(recordList)) {
                String[] recordArray = recordList.split("\\|");
                // A stored value made only of separators splits to an empty array, and the new
                // record then overwrites it.
                if (recordArray != null && recordArray.length > 0) {
                    int index = -1;
                    for (int i = 0, size = recordArray.length; i < size; i++) {
                        if (recordArray[i].equals(record)) {
                            index = i;
                            break;
                        }
                    }
                    // move the record to the front, dropping any earlier copy
                    String[] newArray;
                    if (index == -1) {
                        newArray = new String[recordArray.length + 1];
                        newArray[0] = record;
                        System.arraycopy(recordArray, 0, newArray, 1,
                                recordArray.length);
                    } else {
                        newArray = new String[recordArray.length];
                        newArray[0] = record;
                        // Entries before the old position shift right by one, and entries after it
                        // keep their slots. Example: ["a","b","c"] with "b" at index 1 gives
                        // ["b","a","c"].
                        System.arraycopy(recordArray, 0, newArray, 1, index);
                        System.arraycopy(recordArray, index + 1, newArray,
                                index + 1, recordArray.length - index - 1);
                    }
                    // Only the first ten entries are kept, so the oldest ones are dropped.
                    int length = Math.min(10, newArray.length);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        if (newArray[i] != null) {
                            builder.append(newArray[i]).append("|");
                        }
                    }
                    record = builder.toString();
                }
            }
            // Writes the joined list, or the bare record on the first save.
            PreferenceStore.getInstance().putString(this, "search_contract_finish",
                    record);
        }
    }
}
