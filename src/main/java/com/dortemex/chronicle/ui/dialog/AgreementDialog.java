/*
 * Shows a full-screen consent dialog whose text links to AgreementActivity and whose two buttons
 * report the user's choice through DialogListener. Accepting stores "Agreement" as 1 through
 * SpUtils before calling sure(). Closing finishes the hosting LaunchActivity before calling
 * colse(). Views and click handlers are only wired in onCreate, which runs on the first show().
 */
package com.dortemex.chronicle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.AgreementActivity;
import com.dortemex.chronicle.ui.LaunchActivity;
import com.dortemex.chronicle.utils.SpUtils;

public class AgreementDialog extends Dialog {
    /**
     * Used to launch AgreementActivity, read colours and finish the host. The close handler casts
     * it to LaunchActivity, so it must be one.
     */
    private Context context;
    private TextView close;
    private TextView sure;
    private TextView content;
    private WebView webView;
    private DialogListener dialogListener;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        content = findViewById(R.id.content);
        webView = findViewById(R.id.webView);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);
        content = findViewById(R.id.content);
        init();
    }

    private void init() {

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then stores the flag and notifies. A listener must be set
                // before this button is tapped.
                dismiss();
                SpUtils.putInt(context,"Agreement",1);
                dialogListener.sure();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LaunchActivity)context).finish();
                dialogListener.colse();
            }
        });
        setTextView();
    }

    private void setTextView() {
        SpannableString spannable = new SpannableString("你可阅读《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
        // Characters 4 to 9 (end index 10 is exclusive) are the bracketed policy title, so only
        // that part of the sentence links to AgreementActivity.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                    context.startActivity(new Intent(context, AgreementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in the app's blue with no underline, so only its colour marks
                // it as tappable.
                ds.setColor(context.getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
            }
        },4,10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannable);
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must be called before either button is tapped, since both handlers call the listener without
     * a null check.
     */
    public void setDialogListener(DialogListener dialogListener){
        this.dialogListener = dialogListener;
    }


    public interface DialogListener{
        void sure();
        void colse();
    }
}
