/*
 * Shows a full-screen dialog holding an image and an ATNativeView ad slot, and hands both tap
 * handling and ad loading to a JiHuoListener.
 */
package com.dortemex.chronicle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.anythink.nativead.api.ATNativeView;
import com.dortemex.chronicle.R;

public class JiHuoDialog extends Dialog {
    private ImageView img;
    private ATNativeView adsView;
    private JiHuoListener jiHuoListener;
    public JiHuoDialog(@NonNull Context context) {
        super(context,R.style.FullScreenDialog);
    }

    public JiHuoDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.FullScreenDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jihuo);
        img = findViewById(R.id.img);
        adsView = findViewById(R.id.adsView);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if(jiHuoListener != null){
                    jiHuoListener.onClick();
                }
            }
        });

        // onCreate runs on the first show(), so the listener must be set before then. Otherwise
        // the ad slot is never passed on for loading, and a later setJiHuoListener call does not
        // fill it.
        if(jiHuoListener != null){
            jiHuoListener.onLoadNative(adsView);
        }
    }

    public void setJiHuoListener(JiHuoListener jiHuoListener){
        this.jiHuoListener = jiHuoListener;
    }

    public interface JiHuoListener{
        void onClick();
        void onLoadNative(ATNativeView adsView);
    }
}
