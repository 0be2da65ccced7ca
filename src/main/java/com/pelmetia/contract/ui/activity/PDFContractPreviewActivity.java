/*
 * Shows a contract PDF, taken from EventBus key 41, and offers the actions its status allows.
 * onCreate leaves at once when there is no contract. Otherwise initView wires the buttons and
 * builds a StampPageRenderer over the PDFView, and initData may then hide the image button.
 * getRightMenuFlags turns the current actor id and the contract's personStatus into an int, which
 * initRightMenu uses to pick the top-right control. Requests go through ContractApi, and the two
 * Call fields, downloadCall and verifyCall, act as guards: a request starts only while its field
 * is null.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountSession;
import app.anim.StampPageRenderer;
import app.base.BaseActivity;
import app.contact.api.ContractApi;
import app.popup.SignMenuPopup;
import app.util.ChatStateStore;
import app.util.EventBus;
import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.dialog.SMSAlertDialog;
import com.joanzapata.pdfview.PDFView;
import contract.sign.ContractInfo;

import retrofit2.Call;

/**
 * <p>
 * 合同预览界面
 */

public class PDFContractPreviewActivity extends BaseActivity {

    PDFView pdfView;
    /**
     * While one of these is non-null, loadPdfWithStamp or requestVerify starts nothing new; a call
     * made meanwhile is dropped, not queued.
     */
    Call downloadCall, verifyCall;
    StampPageRenderer previewController;
    boolean isSending = false;
    /**
     * recipientContract, when set, takes the place of contract in submitWithCode for the id,
     * status and file name.
     */
    ContractInfo contract, recipientContract;
    private AlertDialog failDialog;
    SignMenuPopup loadingDialog2;
    SMSAlertDialog smsDialog;
    ImageView rightImage;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Returns whatever was posted under key 41; the cast throws ClassCastException if that
        // object is not a ContractInfo.
        this.contract = (ContractInfo) EventBus.get(41);

        // Without a contract the screen closes before a layout is set, so initView and initData
        // never run and the view fields stay null.
        if (null == contract) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_contract_pdf_preview);
        initView();
        initData();
    }

    /**
     * The listener is created with the instance, before onCreate runs. The back button, the right
     * image and the right text all share it.
     */
    private View.OnClickListener clickListener = new PreviewClickListener(this);

    private void initRightMenu() {
        rightImage = (ImageView) findViewById(R.id.iv_right_mg);
        rightImage.setOnClickListener(clickListener);
        // Only the exact values 1024, 64 and 256 swap the image for a text button. A combined
        // value, such as 257 from COMPLETE or 96 from a sender's DRAFT, keeps the image.
        int flags = getRightMenuFlags();
        if (flags == 1024 ||
                flags == 64 ||
                flags == 256) {
            TextView textView = (TextView) findViewById(R.id.tv_right);
            textView.setOnClickListener(clickListener);
            textView.setVisibility(View.VISIBLE);
            // Stores the flag on the view under the tv_right id, where code holding the view can
            // read it back.
            textView.setTag(R.id.tv_right, flags);

            switch (flags) {
                case 64:
                    textView.setText(R.string.delete);
                    break;
                case 256:
                    textView.setText(R.string.sign_record);
                    break;
                case 1024:
                    textView.setText(R.string.use);
                    break;
                default:
                    break;
            }

            rightImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        initRightMenu();
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        // PreviewLayoutListener is called on each global layout pass of the PDF view's tree.
        pdfView.getViewTreeObserver().addOnGlobalLayoutListener(
                new PreviewLayoutListener(this));

        // The renderer is given contract here, which relies on onCreate having already rejected a
        // null contract.
        previewController = new StampPageRenderer(this, pdfView, contract
                , new PreviewAuthListener(this));
    }

    @Override
    protected void initData() {
        // VIEW and DEFAULT are not in getRightMenuFlags' switch, so they give 0 and keep the image
        // button; this step hides it. INVISIBLE keeps the button's layout space.
        if (("VIEW".equals(contract.personStatus) ||
                "DEFAULT".equals(contract.personStatus))) {
            rightImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示操作确认框
     */
    void showConfirmDialog(final int flags, int msgId) {
        // Confirm passes flags on to ContractOptionConfirmListener. Cancelling is turned off after
        // show, so back and outside touches cannot close the dialog without a choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(msgId);
        builder.setPositiveButton(R.string.confirm,
                new ContractOptionConfirmListener(this, flags));
        builder.setNegativeButton(R.string.cancel,
                new CancelDialogListener3(this));
        AlertDialog dlg = builder.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
    }


    /**
     * Shows the cancel record of a cancelled contract.
     */
    void showCancelRecord(String record) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(record);
        // A null listener makes confirm just close the dialog.
        builder.setPositiveButton(R.string.confirm, null);
        builder.show();
    }

    final void showDeleteTemplateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.desc_cancel_delete_template);
        builder.setPositiveButton(R.string.confirm,
                new DeleteConfirmListener3(this));
        builder.setNegativeButton(R.string.cancel,
                new DismissDialogListener(this))
                .show();
    }

    /**
     * 检测合同值，调整右上角按钮
     */
    final int getRightMenuFlags() {
        // Returns 0, meaning no right-menu action, when there is no contract, when the actor id is
        // -1, or when the status is empty.
        if (null == contract) {
            return 0;
        }
        long accountId = AccountSession.getInstance().getActorId(this);
        boolean isSender = false;

        if (-1L == accountId) {
            return 0;
        }

        // isSender is true when the current actor id equals the contract's userId.
        isSender = accountId == contract.userId;

        String status = contract.personStatus;
        if (TextUtils.isEmpty(status)) {
            return 0;
        }

        switch (status) {
            case "CLIENT_USE_SAVA":
                if (AccountSession.getInstance().getActorId(this) != contract.userId) {
                    return 5120;
                }
                return 1024;
            case "CLIENT_USE":
                return isSender ? 3072 : 1024;
            case "OTHER":
                return isSender ? 280 : 264;
            case "COMPLETE":
                return 257;
            case "CANCEL":
            case "DRAFT":
                // The ternary binds more loosely than |. A sender therefore gets 512|64 = 576 for
                // a READWRITE contract and 32|64 = 96 otherwise; anyone else gets 0.
                return isSender ? ("READWRITE".equals(contract.readOnly) ? 512 : 32) | 0x40 : 0;
            case "SELF":
                return isSender ? 0 : 388;
            case "REFUSE":
                return isSender ? 0 : 320;
            case "COPY":
                return isSender ? 0 : 320;
            case "RELAY":
                return isSender ? 0 : 64;
            case "CONFIRM":
                return 256;
            case "WAITACK":
                return 386;
            default:
                return 0;
        }
    }

    void requestVerify(long contractId) {
        // Calls made while verifyCall is non-null do nothing.
        if (null == verifyCall) {
            showLoadingDialog(false);
            verifyCall = ContractApi.disableTemplate(this, contractId,
                    new PreviewResponseCallback(this));
        }
    }

    /**
     * This and loadPdfWithSign pass null for the parts they lack, so every operation goes through
     * loadPdfWithStamp.
     */
    void loadPdf(String persionStatus, long contractId) {
        loadPdfWithStamp(persionStatus, contractId, null, null, null);
    }

    void loadPdfWithSign(String persionStatus, long contractId,
                                 String signData) {
        loadPdfWithStamp(persionStatus, contractId, signData, null, null);
    }

    void loadPdfWithStamp(String persionStatus, long contractId,
                                  String signData, String cord, String page) {
        if (downloadCall == null) {
            downloadCall = ContractApi.operateContract(this, persionStatus,
                    contractId, signData, cord, page, new ContractOptResponseCallback(
                            this, persionStatus));
            // The loading dialog appears only when ContractApi actually returned a Call.
            if (downloadCall != null) {
                showLoadingDialog();
            }
        }
    }

    private void scheduleDismiss() {
        // Posting through pdfView runs PreviewExitRunnable on the UI thread 800 ms later.
        pdfView.postDelayed(new PreviewExitRunnable(this), 800);
    }

    /**
     * 签署合同
     */
    final void sendContract() {
        // Keeps no Call reference and passes null as the stamp list. SmsSendCallback receives the
        // result.
        showLoadingDialog(false);
        ContractApi.signContractWithStamps(this, contract.contractId,
                contract.personStatus, contract.sealConfirm, null,
                new SmsSendCallback(this));
    }

    /**
     * 显示发送短信的对话框
     */
    final void showSmsDialog() {
        if (null == smsDialog) {
            // The tag joins the id and status as text; for example, id 12 with status SELF gives
            // "12SELF". The dialog is created on first use and reused after that.
            String tag = contract.contractId + contract.personStatus;
            smsDialog = new SMSAlertDialog(this, tag,
                    new SmsVerifyDialogListener(this));
        }
        smsDialog.show();
    }

    /**
     * 加载失败
     */
    final void showLoadFailDialog() {
        // The dialog is built once and kept. The isShowing check stops a second call from showing
        // it again while it is open.
        if (null == failDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.desc_contract_res_get_fail);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.exit, new ExitDialogListener(this));
            builder.setPositiveButton(R.string.confirm, new RetryDialogListener(this));
            failDialog = builder.create();
        }
        if (!failDialog.isShowing()) {
            failDialog.show();
        }
    }

    /**
     * 提交合同数据
     */
    private void submitWithCode(String authCode) {
        // A null or empty code does nothing. Otherwise recipientContract, when present, supplies
        // the id, status and file name instead of contract.
        if (!TextUtils.isEmpty(authCode)) {
            showLoadingDialog(false);
            long contractId = recipientContract != null ? recipientContract.contractId : contract.contractId;
            String personStatus = recipientContract != null ? recipientContract.personStatus : contract.personStatus;
            String fileName = recipientContract != null ? recipientContract.contractName : contract.contractName;
            ContractApi.createContractFromHtml(this, contractId, personStatus, fileName,
                    authCode, new PreviewSignCallback(this, fileName));
        }
    }

    @Override
    public void onBackPressed() {
        // The popup is dismissed and the renderer released before leaving. Both checks matter
        // because either may be null when onCreate exited early.
        if (null != loadingDialog2) loadingDialog2.dismiss();
        if (null != previewController) previewController.release();
        //清空签署的信息
        ChatStateStore.getInstance(getApplicationContext()).remove("temp.contract.recipients");
        super.onBackPressed();
    }

    @Override
    protected void handleCallback(int state, Object obj) {
        switch (state) {
            // These four states close the screen through onBackPressed, which also releases the
            // renderer.
            case 1100:
            case 1103:
            case 1104:
            case 1105:
                onBackPressed();
                break;
            case 1101:
                // Stamps are redrawn only when the message id matches this contract's id and the
                // message has flag 8; any other 1101 message is ignored.
                if (obj != null && obj instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage message = (ContractInfo.ContractMessage) obj;
                    if (null != previewController && contract != null && contract.contractId == message.getUserId() && message.hasFlag(8)) {
                        previewController.refreshStamps();
                    }
                }
                break;
            default:
                break;
        }
    }

}
