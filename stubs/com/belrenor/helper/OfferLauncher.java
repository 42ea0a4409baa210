package com.belrenor.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belrenor.click.ClickSettings;
import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for the belrenor SDK's offer launcher (not served): opens the offer's url with the
 * settings' group and key as extras, and says whether it could.
 */
public class OfferLauncher {
    public static boolean launch(Context context, AdRequest request, AdContent offer, ClickSettings settings,
                                 String url, ClickCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra("settings_group", settings.group)
                .putExtra("settings_key", settings.key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            callback.handled = true;
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
