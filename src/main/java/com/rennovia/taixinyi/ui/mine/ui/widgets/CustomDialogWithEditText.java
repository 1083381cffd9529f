/*
 * Shows a modal dialog with a message, a phone-number input field and OK/cancel buttons. Its
 * public constructors forward to the theme-taking one, which installs a dismissing cancel handler
 * when none is given. Texts, labels and the padding flag are stored and applied only in onCreate
 * on first show, so they must be set before then. Callers read the typed value through
 * getTextViewContent once the dialog has been shown.
 */
package com.rennovia.taixinyi.ui.mine.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovia.taixinyi.ui.mine.util.DensityUtils;
import com.rennovia.taixinyi.R;

/**
 * 自定义dailog
 */
public class CustomDialogWithEditText extends Dialog {


    /**
     * Returns null until onCreate has run on the first show; after that it is the input field,
     * whose text a click handler can read.
     */
    public EditText getTextViewContent() {
        return textViewContent;
    }

    private EditText textViewContent;
    private Context context;
    private String content;
    private String tvContent;
    private String positive, nagetive;
    private View.OnClickListener onClickOk, onClickCancel;
    private View view;

    public CustomDialogWithEditText(Context context, String content, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        // Empty labels make onCreate skip setText, so both buttons keep the texts from the layout.
        this(context, content, tvContent, "", onClickOk, "", onClickCancel);
        this.context = context;
        this.tvContent = tvContent;
    }

    public CustomDialogWithEditText(Context context, String content, String tvContent, String positive, View.OnClickListener onClickOk, String nagetive,
                                    View.OnClickListener onClickCancel) {
        this(context, R.style.CustomDialog, content, tvContent, onClickOk, onClickCancel);
        this.positive = positive;
        this.nagetive = nagetive;
        this.tvContent = tvContent;
        this.context = context;
    }

    public CustomDialogWithEditText(Context context, int theme, String content, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        super(context, theme);
        this.onClickOk = onClickOk;
        // Without a cancel handler, the cancel button only dismisses the dialog.
        if (onClickCancel == null)
            this.onClickCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        else
            this.onClickCancel = onClickCancel;
        this.content = content;
        this.tvContent = tvContent;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_dialog_et);
        TextView tvContent = findViewById(R.id.tv_dialog_content);
        textViewContent = findViewById(R.id.tv_content);
        // The phone input type brings up a phone-style keyboard for the field.
        textViewContent.setInputType(InputType.TYPE_CLASS_PHONE);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        // Ten dp on each side, converted to pixels for the device density; this needs setPadding
        // to have been called before the first show.
        if (isPadding) {
            tvContent.setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10));
        }

        // Here tvContent only decides whether the input field is visible; its text is not put into
        // the field.
        if (!TextUtils.isEmpty(this.tvContent)) {
            textViewContent.setVisibility(View.VISIBLE);
        } else {
            textViewContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positive)) {
            TextView ok = findViewById(R.id.tv_ok);
            ok.setText(positive);
        }

        if (!TextUtils.isEmpty(nagetive)) {
            TextView cancle = findViewById(R.id.tv_cancle);
            cancle.setText(nagetive);
        }
        findViewById(R.id.layout_dialog_ok).setOnClickListener(onClickOk);
        findViewById(R.id.layout_dialog_cancel).setOnClickListener(onClickCancel);
        // Outside touches and the back key cannot close the dialog, so only the button handlers
        // can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private boolean isPadding;

    public void setPadding(boolean padding) {
        isPadding = padding;
    }
}
