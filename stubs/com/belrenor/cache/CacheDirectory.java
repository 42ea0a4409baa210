package com.belrenor.cache;

import com.belrenor.config.SdkConfig;

import java.io.File;

/**
 * Stand-in for the belrenor SDK's cache folders (not served): one folder per type under the app's
 * files, belrenor/cache/TYPE.
 */
public class CacheDirectory {
    private static final CacheDirectory INSTANCE = new CacheDirectory();

    public static CacheDirectory getInstance() {
        return INSTANCE;
    }

    public String getDirectory(int type) {
        return new File(SdkConfig.getInstance().getContext().getFilesDir(), "belrenor/cache/" + type).getPath();
    }

    public String getFilePath(int type, String fileName) {
        return new File(getDirectory(type), fileName).getPath();
    }
}
