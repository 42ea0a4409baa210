/*
 * Passes the package name of each added or replaced package to the DownloadManager singleton, and
 * ignores other actions and intents without data.
 */
package com.belrenor.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the DownloadManager when a package is added or replaced.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data == null || !(Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action))) {
            return;
        }
        // For a package: uri, the scheme-specific part is the bare package name.
        DownloadManager.getInstance(context).onPackageInstalled(data.getSchemeSpecificPart());
    }
}
