package com.belrenor.helper;

import com.belrenor.config.SdkConfig;

import java.io.File;

/**
 * Stand-in for the belrenor SDK's download paths (not served): APKs go to belrenor/apk under the
 * app's files, one TASKID.apk each.
 */
public class AppPaths {
    public static String getDownloadDir() {
        return new File(SdkConfig.getInstance().getContext().getFilesDir(), "belrenor/apk").getPath();
    }

    public static String getApkPath(String taskId) {
        return new File(getDownloadDir(), taskId + ".apk").getPath();
    }
}
