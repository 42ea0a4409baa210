/*
 * Shows a non-cancelable dialog with the name and icon of a game from GameListBean.DataBean, fills
 * a native ad slot through the hosting BaseActivity, and runs a progress bar that calls look()
 * when full. The bar is driven by Handler message 1 every 50 ms. The button calls look() at any
 * time, and close dismisses the dialog, which also stops the timer.
 */
package com.dortemex.chronicle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.anythink.nativead.api.ATNativeView;
import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.base.BaseActivity;
import com.dortemex.chronicle.ui.fuzhu.GameListBean;
import com.dortemex.chronicle.utils.ImageUtils;

public class StartDialog extends Dialog {
    private TextView title;
    private ProgressBar progressBar;
    private TextView name;
    private LinearLayout close;
    private Context context;
    private LinearLayout button;
    private DialogListener dialogListener;
    private GameListBean.DataBean bean;
    private ImageView icon;
    private ATNativeView adsView;

    /**
     * context must be a BaseActivity, since init() casts it to show the native ad.
     */
    public StartDialog(@NonNull Context context, GameListBean.DataBean bean) {
        super(context,R.style.FullScreenDialog);
        this.context = context;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start);
        title = findViewById(R.id.title);
        progressBar = findViewById(R.id.progressBar);
        name = findViewById(R.id.name);
        close = findViewById(R.id.close);
        button = findViewById(R.id.button);
        icon = findViewById(R.id.icon);
        adsView = findViewById(R.id.adsView);
        progressBar.setMax(10000);
        setCancelable(false);
        init();
    }

    private void init() {
        name.setText("正在调优【"+bean.getGameName()+"】资源环境");
        ImageUtils.setImageList(bean.getGameIcon(),icon,0);
        startProgress();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, button taps do nothing.
                if(dialogListener != null){
                    dialogListener.look();
                }
            }
        });
        ((BaseActivity)context).showNativeAds(adsView);
    }

    private void startProgress(){
        // Starting at 100 and adding 100 every 50 ms, the bar reaches 10000 after 99 ticks, about
        // 4.95 seconds.
        progressBar.setProgress(100);
        title.setText("资源加载中，请稍后...");
        handler.sendEmptyMessageDelayed(1,50);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // The equality check works because the value only moves in steps of 100 from 100.
                // Once full, look() runs and no further message is queued, so it fires once per
                // run.
                if(progressBar.getProgress() == 10000){
                    if(dialogListener != null){
                        dialogListener.look();
                    }
                    return;
                }
                progressBar.setProgress(progressBar.getProgress()+100);
                handler.sendEmptyMessageDelayed(1,50);
            }
        }
    };

    @Override
    public void dismiss() {
        // Without removing the pending message, the loop would keep ticking after close and could
        // still call look().
        handler.removeMessages(1);//关闭后不再计时
        super.dismiss();
    }

    public void setDialogListener(DialogListener  dialogListener){
        this.dialogListener = dialogListener;
    }

    public interface DialogListener{
        void look();
    }
}
