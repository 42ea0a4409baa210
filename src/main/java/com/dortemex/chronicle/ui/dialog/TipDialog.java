/*
 * Shows a two-button confirmation dialog with a caller-supplied title and message, and can
 * override the button labels. After dismissing, it reports which button was pressed through
 * TipListener.
 */
package com.dortemex.chronicle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortemex.chronicle.R;

public class TipDialog extends Dialog {
    private TextView title;
    private TextView content;
    private TextView sure;
    private TextView close;
    private Context context;
    private TipListener tipListener;
    private String mSure;
    private String mTitle;
    private String mContent;
    private String mClose;

    /**
     * Leaves mSure and mClose null, so both buttons keep the labels set in the dialog_tip layout.
     */
    public TipDialog(@NonNull Context context,  String mTitle, String mContent) {
        super(context,R.style.UpdataDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mContent = mContent;
    }

    public TipDialog(@NonNull Context context, String mTitle, String mContent, String mSure, String mClose) {
        super(context,R.style.UpdataDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mSure = mSure;
        this.mClose = mClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);
        init();
    }

    private void init() {
        // The fields are copied into the views only here, after onCreate has inflated the layout,
        // so the constructor is the only source of the texts.
        title.setText(mTitle);
        content.setText(mContent);
        // Only non-null labels replace the layout's text, so the longer constructor may pass null
        // for either button.
        if(mSure != null){
            sure.setText(mSure);
        }
        if(mClose != null){
            close.setText(mClose);
        }
        // Each handler dismisses before notifying and calls tipListener without a check, so
        // setTipListener must be called before the user can tap either button.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.close();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.sure();
            }
        });
    }


    public void setTipListener(TipListener tipListener){
        this.tipListener = tipListener;
    }

    public interface TipListener{
        void close();
        void sure();
    }
}
