/*
 * A modal dialog shows a summary of the user agreement and privacy policy and reports the user's
 * choice to a listener. In onCreate the layout's four text views are looked up, the buttons are
 * wired to the listener, and the two bracketed titles in the body are colored and made tappable.
 * Tapping a title opens a web activity for that document's address. The dialog never dismisses
 * itself, so closing it is left to whoever handles the listener callbacks.
 */
package com.lorderen.app.web.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorderen.app.nxepsc.MyApplication;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.api.UrlConfig;

/**
 * @Description: 用户协议
 */
public class AgreementDialog extends Dialog {


    /**
     * Kept so that openActivity can build and start intents from the context the dialog was
     * created with.
     */
    Context context;

    TextView titleView;

    TextView contentView;

    TextView disagreeButton;

    TextView agreeButton;

    /**
     * The listener is read only when a button is tapped, so it may be set before or after show().
     * While it is null, taps do nothing.
     */
    private AgreementListener listener;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // The user cannot close the dialog by an outside touch or the back key, so only the
        // buttons end the prompt.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.titleView = findViewById(R.id.tv_t);
        this.contentView = findViewById(R.id.tv_c);
        this.disagreeButton = findViewById(R.id.tv_n);
        this.agreeButton = findViewById(R.id.tv_y);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        titleView.setText("用户协议及隐私政策概要");

        String content = "感谢您使用聚能慧App！\n我们非常重视您的个人信息和隐私保护，在您使用的过程中，我们可能会对您的部分个人信息进行收集、使用和共享。为了更好的保障您的个人权益，在您使用我们的产品前，请您先认真阅读《用户协议》和《隐私政策》内的所有条款，并确定我们对您个人信息的处理规则，接受以上我们对您个人信息的处理规则，接受以上两个条款并点击同意后，再开始使用我们的服务，我们会尽力保护您的个人信息安全。";

        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Each span starts at the first occurrence of the bracketed title and runs for its length,
        // so a six-character title such as 《用户协议》 gets a six-character span. The color span and
        // the clickable span cover the same range.
        style.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.primaryColor)), content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.primaryColor)), content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //协议点击事件
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // The address is passed under the key "url" for the opened activity to load.
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.userAgreementUrl);
                openActivity(JSbridgeH5Activity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the default link underline, so only the color marks the title.
                ds.setUnderlineText(false);
            }
        }, content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.privacyPolicyUrl);
                openActivity(JSbridgeH5Activity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans. The
        // transparent highlight avoids a colored flash when a title is pressed.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(style);
    }


    /**
     * The bundle is optional: when it is null, the activity starts with no extras.
     */
    private void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    /**
     * Callbacks for the two buttons.
     */
    public interface AgreementListener {
        void onDisagree();

        void onAgree();
    }
}
