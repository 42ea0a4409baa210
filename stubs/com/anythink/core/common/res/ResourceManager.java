package com.anythink.core.common.res;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the ad SDK's resource folders (not served): one folder per resource type under the
 * app's files, anythink/res/TYPE.
 */
public class ResourceManager {
    private static volatile ResourceManager instance;
    private final Context context;

    private ResourceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourceManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ResourceManager(context);
        }
        return instance;
    }

    public String getSaveDirectory(int resourceType) {
        return new File(context.getFilesDir(), "anythink/res/" + resourceType).getPath();
    }

    public String getSavePath(int resourceType, String fileName) {
        return new File(getSaveDirectory(resourceType), fileName).getPath();
    }
}
