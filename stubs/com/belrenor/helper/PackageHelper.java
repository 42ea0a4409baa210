package com.belrenor.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belrenor.core.DownloadTask;
import com.belrenor.core.state.DownloadState;

import java.io.File;

/**
 * Stand-in for the belrenor SDK's package helpers (not served): it asks the PackageManager, and
 * a task's APK is ready once its file is at its path.
 */
public class PackageHelper {
    /** A paused task expires a day after it started. */
    private static final long TASK_LIFETIME_MS = 24 * 60 * 60 * 1000L;

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isApkReady(String taskId) {
        return new File(AppPaths.getApkPath(taskId)).isFile();
    }

    public static boolean isExpired(DownloadTask task) {
        return task.getStartTime() > 0 && System.currentTimeMillis() - task.getStartTime() > TASK_LIFETIME_MS;
    }

    public static String readPackageName(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info == null ? null : info.packageName;
    }

    public static String getStatusText(Context context, DownloadState state) {
        switch (state) {
            case LOADING:
                return "下载中";
            case PAUSE:
                return "已暂停";
            case FINISH:
                return "立即安装";
            case INSTALLED:
                return "打开";
            case FAIL:
                return "重试";
            default:
                return "下载";
        }
    }
}
