/*
 * Feedback screen: the user types a problem description and submits it from the header's
 * right-hand text view. Non-blank text is required on submit and checked again whenever the text
 * box loses focus, with a toast asking for input otherwise. A submission issues one Retrofit call
 * through CommonApi, kept in request, while a loading dialog shows. Activity-level touch handling
 * hides the soft keyboard on taps outside the focused box and the advice area.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.HeaderView;

import app.base.BaseActivity;
import app.contact.api.CommonApi;
import app.util.ToastUtils;

import retrofit2.Call;

public class SettingFeedbackActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @Bind(R.id.edt_problem)
    EditText edtProblem;
    @Bind(R.id.header_view)
    HeaderView headerView;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.rl_blank_advice)
    RelativeLayout rlBlankAdvice;
    @Bind(R.id.ll_blank)
    LinearLayout llBlank;

    /**
     * The in-flight submission; while it is non-null submitFeedback sends nothing further, so
     * repeated taps do not post the feedback twice.
     */
    Call request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        // ButterKnife.bind must come after setContentView, since it looks up the views of the
        // layout just set, and before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        llBlank = (LinearLayout) findViewById(R.id.ll_blank);
        llBlank.setOnTouchListener(new FeedbackTouchListener(this));

        headerView.getTvRight().setOnClickListener(this);
        edtProblem.setOnFocusChangeListener(this);
        edtProblem.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleCallback(int whatAction, Object obj) {

    }

    private boolean validateInput() {
        boolean result = true;
        // Trimming means text of only spaces counts as empty: '   ' shows the input_advice toast
        // and returns false.
        String edtStr = edtProblem.getText().toString().trim();
        if (TextUtils.isEmpty(edtStr)) {
            ToastUtils.showToastResource(edtProblem, R.string.input_advice);
            result = false;
        }
        return result;
    }

    private void submitFeedback() {
        if (validateInput() && request == null) {
            showLoadingDialog(false);
            request = CommonApi.submitAdvice(edtProblem.getText().toString().trim());
            request.enqueue(new FeedbackCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                hideInputMethodManager(v);
                submitFeedback();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edt_problem:
                    validateInput();
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            // Only ACTION_DOWN is checked, once per gesture; the event is always passed on to
            // super afterwards so normal touch handling still happens.
            if (isTouchOutsideEditText(v, ev)) {
                hideInputMethodManager(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isTouchOutsideEditText(View outerView, MotionEvent event) {
        boolean isOutsize = true;
        if (outerView != null && (outerView instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            outerView.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + outerView.getHeight();
            int right = left + outerView.getWidth();

            rlBlankAdvice.getLocationInWindow(leftTop);
            int leftTextAre = leftTop[0];
            int topTextArea = leftTop[1];
            int bottomTextArea = topTextArea + rlBlankAdvice.getHeight();
            int rightTextArea = leftTextAre + rlBlankAdvice.getWidth();
            // Bounds are exclusive: with the box at (40, 200) and 600 by 300 in size, a tap at
            // (100, 300) is inside and returns false, while a tap at x = 40 lies on the edge and
            // counts as outside unless it falls inside rlBlankAdvice.
            if ((event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) || (event.getX() > leftTextAre && event.getX() < rightTextArea
                    && event.getY() > topTextArea && event.getY() < bottomTextArea)) {
                //点击的是输入框和message区域区域
                isOutsize = false;
            } else {
                isOutsize = true;
            }
        } else {
            // A null focus or a focused view that is not an EditText is reported as not outside,
            // so no keyboard hiding happens.
            isOutsize = false;
        }
        return isOutsize;
    }
}
