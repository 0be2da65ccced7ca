/*
 * Non-cancelable dialog for entering an SMS verification code sent to a phone number. Send, cancel
 * and confirm clicks go to separate listener objects that call back into a caller-supplied
 * SendListener. An expiry time stored per phone in PreferenceStore lets the resend countdown carry
 * over when the dialog is dismissed and shown again. show reads the stored time, startCountdown
 * saves it, and resetting the send button removes it.
 */
package com.pelmetia.contract.widgets.dialog;

import app.account.AccountSession;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.util.StringUtils;

import com.pelmetia.contract.PreferenceStore;
import com.pelmetia.contract.R;

public class SMSAlertDialog extends Dialog {

    /**
     * Null when no countdown is running; startCountdown creates a timer only while this is null.
     */
    private CodeCountdown timer;
    private TextView sendCodeView;
    /**
     * Also used as the PreferenceStore key for this number's expiry time.
     */
    private String phone;

    public SMSAlertDialog(Context context, String phone, final SendListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.item_input_edit_text, null);
        setCancelable(false);
        setContentView(view);

        this.phone = phone;

        TextView tvFormatPhone = (TextView) view.findViewById(R.id.tv_format_send_phone);
        String actorPhone = AccountSession.getInstance().getActorAccount(context.getApplicationContext());
        // The masked account number is written only when it is 11 characters long; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(actorPhone) && actorPhone.length() == 11) {
            String formatText = context.getString(R.string.format_sms_phone_code_validity, StringUtils.maskPhone(actorPhone));
            tvFormatPhone.setText(formatText);
        }

        EditText etInput = (EditText) view.findViewById(R.id.et_input);
        sendCodeView = (TextView) view.findViewById(R.id.tv_sms_code);
        sendCodeView.setOnClickListener(new SendClickListener(this, listener));

        view.findViewById(R.id.tv_cancel).setOnClickListener(new ClearInputClickListener(this, etInput));
        view.findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmClickListener(this, listener, etInput));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the timer on dismiss prevents ticks after closing. The stored expiry is kept,
        // so the next show resumes the countdown.
        cancelCountdown();
    }

    @Override
    public void show() {
        super.show();
        // The stored value is an absolute time in milliseconds, not a remaining duration.
        long sendTime = PreferenceStore.getInstance().getLong(sendCodeView.getContext(), phone);
        startCountdown(sendTime);
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(long expireTime) {
        // For example, an expiry 30500 ms ahead starts a 30500 ms timer ticking every second. An
        // expiry 800 ms ahead resets the button and clears the record.
        long timeLeft = expireTime - System.currentTimeMillis();
        if (timeLeft > 1000) {
            // An already running timer is kept rather than restarted, but the expiry is still
            // saved below.
            if (timer == null) {
                timer = new CodeCountdown(timeLeft, 1000);
                timer.start();
            }
            // Saving the expiry here is what lets a later show restore the remaining time.
            PreferenceStore.getInstance().putLong(sendCodeView.getContext(), phone, expireTime);
        } else {
            resetSendButton();
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Re-enables sending and removes the stored expiry, so the next show finds no countdown to
     * resume.
     */
    private void resetSendButton() {
        sendCodeView.setEnabled(true);
        sendCodeView.setText(sendCodeView.getResources().getString(R.string.get_verification_code));
        clearCodeRecord(sendCodeView.getContext());
    }

    public void clearCodeRecord(Context context) {
        PreferenceStore.getInstance().remove(context, phone);
    }

    /** Stops the countdown and forgets the sent code. */
    public void reset(Context context) {
        // Unlike dismiss, this also forgets the stored expiry, so the next show starts without a
        // countdown.
        cancelCountdown();
        clearCodeRecord(context);
    }


    class CodeCountdown extends CountDownTimer {

        public CodeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the label on every tick keeps it from sending again until the countdown
            // ends.
            sendCodeView.setEnabled(false);
            // For example, 30500 ms left shows the label followed by (30), because integer
            // division drops the remainder.
            sendCodeView.setText(new StringBuilder(sendCodeView.getResources().getString(R.string.get_verification_code)).append("(").append(millisUntilFinished / 1000).append(")").toString());
        }

        @Override
        public void onFinish() {
            resetSendButton();
            // Clearing the field lets the next startCountdown create a fresh timer.
            timer = null;
        }
    }

    /**
     * onSend is called from the send label and onConfirm from the confirm button with the typed
     * code. Neither click dismisses the dialog.
     */
    public interface SendListener {
        void onSend(Dialog dialog);
        void onConfirm(Dialog dialog, String smsCode);
    }
}
