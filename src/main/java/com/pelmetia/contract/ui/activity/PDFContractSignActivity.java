/*
 * Lets the user place seals on a contract PDF, taken from EventBus key 41, and submit them.
 * initView sets up the PDF, a horizontal seal list fed by SealDragAdapter, and the add controls;
 * initData then fetches the seals. initSignView builds the SealAnnotationView over the given PDF
 * bounds. On submit, splitStampsBySign separates the placed stamps by their enabled flag, and
 * buildStamps turns the ones with enabled false into page numbers and coordinate strings, scaled
 * back by the view's scale factor. requestCall guards the seal-list load and both code-based
 * submits.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.SealDragAdapter;
import app.anim.SealAnnotationView;
import app.contact.api.ContractApi;
import app.util.EventBus;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.DataJsonStamp;
import com.pelmetia.contract.http.model.SealInfo;
import com.pelmetia.contract.widgets.dialog.SMSAlertDialog;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.joanzapata.pdfview.PDFView;
import contract.sign.ContractInfo;
import contract.sign.SealStamp;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * <p>
 * 合同签署
 */

public class PDFContractSignActivity extends BaseActivity {

    PDFView pdfView;
    Call requestCall;
    ContractInfo contract;
    RecyclerView sealList;
    SealAnnotationView signView;
    SealDragAdapter sealAdapter;
    ArrayList<SealInfo> seals = new ArrayList<>();
    SMSAlertDialog smsDialog;
    /**
     * refreshAddVisibility uses hasSigned together with the seals list to pick an add control.
     * showSeals is passed to signView.load.
     */
    boolean hasSigned, showSeals = true;
    private FrameLayout floatLayer;
    private TextView addPromptView;
    private FrameLayout addSealLayout;
    private ProgressWheel progressBar;
    private AlertDialog failDialog;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Reads the same EventBus key 41 as the preview screen. A missing contract closes the
        // screen before any view is set up.
        this.contract = (ContractInfo) EventBus.get(41);

        if (null == this.contract) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_contract_pdf_sign);
        initView();
        initData();
    }

    private View.OnClickListener clickListener = new SignClickListener(this);

    @Override
    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);

        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView nextStep = (TextView) findViewById(R.id.tv_next_step);
        nextStep.setOnClickListener(clickListener);
        // Type 1 changes the title and the next-step text; other types keep the layout's defaults.
        if (contract.type == 1) {
            title.setText(R.string.sign_sealed);
            nextStep.setText(R.string.complete);
        }

        progressBar = (ProgressWheel) findViewById(R.id.process_bar);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        pdfView.getViewTreeObserver().addOnGlobalLayoutListener(
                new SignLayoutListener(this)
        );

        floatLayer = (FrameLayout) findViewById(R.id.float_layout);
        sealList = (RecyclerView) findViewById(R.id.recycler_view);
        sealList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built over the seals field, and SignTouchListener handles touches on its
        // items.
        sealAdapter = new SealDragAdapter(seals, new SignTouchListener(this));
        sealList.setAdapter(sealAdapter);


        addPromptView = (TextView) findViewById(R.id.tv_prompt_add);
        addPromptView.setOnClickListener(clickListener);

        addSealLayout = (FrameLayout) findViewById(R.id.fl_sign_add);
        addSealLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        loadSealList();
    }

    void initSignView(Rect pdfBounds) {
        // Needs pdfView, contract and floatLayer from initView. The submit methods read signView
        // without a null check, so they expect this method to have run first.
        signView = new SealAnnotationView(this, pdfView, contract, floatLayer, new SealInfoProvider(this), new SignActionCallback(this));
        signView.setBounds(pdfBounds);
        signView.load(showSeals);
    }



    /**
     * 更新签章列表
     */
    final void loadSealList() {
        // Calls made while requestCall is set are ignored. The add controls stay hidden and the
        // progress wheel shows until refreshAddVisibility runs.
        if (null == requestCall) {
            addPromptView.setVisibility(View.GONE);
            addSealLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            requestCall = ContractApi.getSealList(this, new SealListCallback(this));
        }
    }

    /**
     * 刷新添加区域的显示状态
     */
    final void refreshAddVisibility() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        // There are three outcomes. Not signed shows the prompt; signed with seals in the list
        // hides both controls; signed with an empty list shows the add layout.
        if (!hasSigned) {
            addSealLayout.setVisibility(View.GONE);
            addPromptView.setVisibility(View.VISIBLE);
        } else if (seals.size() > 0) {
            addSealLayout.setVisibility(View.GONE);
            addPromptView.setVisibility(View.GONE);
        } else {
            addSealLayout.setVisibility(View.VISIBLE);
            addPromptView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败
     */
    final void showLoadFailDialog() {
        if (null == failDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setCancelable(false);
            builder.setMessage(R.string.desc_contract_res_get_fail);
            builder.setNegativeButton(R.string.exit,
                    new ExitDialogConfirmListener(this));
            builder.setPositiveButton(R.string.confirm,
                    new SealSelectDialogListener(this));
            failDialog = builder.create();
        }
        if (!failDialog.isShowing()) {
            failDialog.show();
        }
    }

    /**
     * 判断是否存在未签的签章
     */
    final boolean hasUnsignedStamp() {
        // A null signView counts as having no stamps. Otherwise only the last stamp is checked,
        // and it counts as unsigned when enabled is false.
        int size = null == signView ? 0 : signView.getStamps().size();
        return size > 0 && !signView.getStamps().get(size - 1).enabled;
    }

    /**
     * 完成签章
     */
    final void submitSign() {
        showLoadingDialog(false);
        // buildStamps divides the coordinates by this factor, so the factor is read from the
        // current signView.
        float ratio = signView.getScaleFactor();
        ArrayList<SealStamp>[] stamps = splitStampsBySign();
        // Only stamps[1], the stamps with enabled false, are sent.
        ArrayList<DataJsonStamp> signStamps = buildStamps(stamps[1], ratio);
        // This path does not set requestCall, and SmsSendCallback2 receives the result.
        ContractApi.signContractWithStamps(this, contract.contractId,
                contract.personStatus, contract.sealConfirm, signStamps, new SmsSendCallback2(this));
    }

    /**
     * 显示发送短信的对话框
     */
    final void showSmsDialog() {
        if (null == smsDialog) {
            String tag = contract.contractId + contract.personStatus;
            smsDialog = new SMSAlertDialog(this, tag,
                    new SmsCodeDialogListener(this));
        }
        smsDialog.show();
    }

    /**
     * 提交到服务器
     */
    void submitWithCode(String verifyCode) {
        // Requires requestCall to be null and contract to be non-null. The split stamps and the
        // ratio are handed to SignSubmitCallback along with the request.
        if (requestCall == null && contract != null) {
            showLoadingDialog(false);
            float ratio = signView.getScaleFactor();
            ArrayList<SealStamp>[] stamps = splitStampsBySign();
            ArrayList<DataJsonStamp> images = buildStamps(stamps[1], ratio);
            requestCall = ContractApi.signContract(
                    this, contract.contractId, contract.personStatus,
                    contract.sealConfirm, images, verifyCode,
                    new SignSubmitCallback(this, stamps, ratio));
        }
    }

    /**
     * 不带验证码提交签章
     */
    final void submitWithoutCode() {
        if (requestCall == null && contract != null) {
            showLoadingDialog(false);
            float ratio = signView.getScaleFactor();
            ArrayList<SealStamp>[] stamps = splitStampsBySign();
            ArrayList<DataJsonStamp> images = buildStamps(stamps[1], ratio);
            // Same steps as submitWithCode, but through signStamps, which takes no status, seal
            // confirmation or code.
            requestCall = ContractApi.signStamps(
                    this, contract.contractId,
                    images, new SignReadOnlyCallback(this, stamps, ratio));
        }
    }

    private ArrayList<SealStamp>[] splitStampsBySign() {
        ArrayList<SealStamp> signed = signView.getStamps();
        ArrayList<SealStamp> dragSign = new ArrayList<>();
        ArrayList<SealStamp> localSign = new ArrayList<>();
        int stampSize = signed.size();
        for (int index = 0; index < stampSize; index++) {
            SealStamp sign = signed.get(index);
            // Stamps with enabled true go to index 0 and stamps with enabled false to index 1.
            // Within each list, the order follows signView's list.
            if (sign.enabled) {
                dragSign.add(sign);
            } else {
                localSign.add(sign);
            }
        }
        return new ArrayList[]{dragSign, localSign};
    }

    private ArrayList<DataJsonStamp> buildStamps(ArrayList<SealStamp> seals, float ratio) {
        int signSize = seals.size();
        ArrayList<DataJsonStamp> images = new ArrayList<>(signSize + 1);
        if (signSize > 0) {
            for (int i = 0; i < signSize; i++) {
                SealStamp stamp = seals.get(i);
                //添加到签章参数
                DataJsonStamp simple = new DataJsonStamp();
                simple.stampId = stamp.stampId;
                // Pages are held 0-based here and sent 1-based, so page 0 becomes sealPage 1.
                simple.sealPage = stamp.page + 1;
                // Each value is divided by ratio and rounded. With ratio 1.5, x 150, y 300, w 90
                // and h 45 give "100,200,60,30".
                simple.sealCord = Math.round(stamp.cordX / ratio)
                        + "," + Math.round(stamp.cordY / ratio)
                        + "," + Math.round(stamp.cordW / ratio)
                        + "," + Math.round(stamp.cordH / ratio);
                images.add(simple);
            }
        }
        return images;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 33 clears the signed state and reloads the seal list. Request 20 only
            // refreshes the add controls, and only for result code 999.
            case 33: {
                hasSigned = false;
                loadSealList();
            }
            break;
            case 20: {
                if (resultCode == 999) {
                    refreshAddVisibility();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        //退出时，清除界面的签章显示
        if (null != signView) {
            // signView is null when initSignView never ran.
            signView.release();
        }
        super.onBackPressed();
    }


    @Override
    protected void handleCallback(int state, Object obj) {
        // The same four states that close the preview screen close this one.
        if (1100 == state
                || 1103 == state
                || 1104 == state
                || 1105 == state) {
            onBackPressed();
        }
    }
}
