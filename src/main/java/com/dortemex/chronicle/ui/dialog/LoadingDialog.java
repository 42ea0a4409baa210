/*
 * Shows a full-screen dialog that only plays the loading animation, with no listener or button
 * handling of its own.
 */
package com.dortemex.chronicle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.utils.ImageUtils;

public class LoadingDialog extends Dialog {
    private ImageView img;
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.FullScreenDialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.FullScreenDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        img = findViewById(R.id.img);
        // The GIF is set in onCreate, so the animation starts when the dialog is first shown.
        ImageUtils.setGif(R.drawable.loading,img);
    }
}
