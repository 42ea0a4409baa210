package com.belrenor.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrenor.callback.InstallCallback;
import com.belrenor.config.SdkConfig;

/**
 * Stand-in for the belrenor SDK's install prompt (not served): a toast that the app is installed
 * (type 1) or can be opened (type 2).
 */
public class InstallPrompter {
    public void prompt(DownloadTask task, int type, InstallCallback callback) {
        String text = (type == 1 ? "安装完成：" : "打开：") + task.appName;
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(SdkConfig.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            callback.onResult(true);
        });
    }
}
