/*
 * Runs a simulated, non-cancelable initialisation progress bar driven by Handler messages every
 * 200 ms. It pauses halfway to call look() and calls sure() near the end. Message 1 advances the
 * bar, message 2 marks the pause and message 3 the finish. setProgress() is how the host resumes
 * the bar after the pause.
 */
package com.dortemex.chronicle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortemex.chronicle.R;

import java.util.Random;

public class ProgressDialog extends Dialog {
    private TextView title;
    private ProgressBar progressBar;
    private TextView num;
    private DialogListener  dialogListener;

    public ProgressDialog(@NonNull Context context) {
        super(context,R.style.FullScreenDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        title = findViewById(R.id.title);
        progressBar = findViewById(R.id.progressBar);
        num = findViewById(R.id.num);
        // Progress is kept in hundredths of a percent, so 10000 is 100% and each step of 100 is
        // one shown percent. The bar starts at 1000, shown as 10%.
        progressBar.setMax(10000);
        setCancelable(false);
        init();
    }

    private void init() {
        startProgress();
    }

    private void startProgress(){
        progressBar.setProgress(1000);
        title.setText("正在初始化...");
        num.setText("10%");
        handler.sendEmptyMessageDelayed(1,200);
    }

    public void setProgress(){
        handler.sendEmptyMessageDelayed(1,200);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // nextInt(10) < 9 holds for 9 of its 10 values. On average one tick in ten leaves
                // the bar unchanged but still reschedules.
                if(new Random().nextInt(10) < 9){
                    progressBar.setProgress(progressBar.getProgress()+100);
                    title.setText("正在初始化...");
                    num.setText(progressBar.getProgress()/100 + "%");
                }
                // The handler only adds 100 at a time starting from 1000, so the bar lands exactly
                // on 5000 and 9900. At 5000 no message 1 is queued, so the bar stops until
                // setProgress() is called.
                if(progressBar.getProgress() == 5000){
                    title.setText("正在初始化...");
                    handler.sendEmptyMessageDelayed(2,200);
                }else if(progressBar.getProgress() == 9900){
                    title.setText("正在初始化...");
                    handler.sendEmptyMessageDelayed(3,200);
                }else {
                    handler.sendEmptyMessageDelayed(1,200);
                }
            }else if(msg.what == 2){
                // Moves the bar to 5100, so the next message 1 is past the pause check, then hands
                // control to the host.
                progressBar.setProgress(progressBar.getProgress()+100);
                title.setText("正在初始化...");
                num.setText(progressBar.getProgress()/100 + "%");
                if(dialogListener != null){
                    dialogListener.look();
                }
            }else if(msg.what == 3){
                if(dialogListener != null){
                    dialogListener.sure();
                }
            }
        }
    };

    public void setDialogListener(DialogListener  dialogListener){
        this.dialogListener = dialogListener;
    }

    public interface DialogListener{
        void sure();
        void look();
    }
}
