/*
 * Launches the offer's data-fetch app. It looks up click settings by the offer's settings group
 * and key, passes them with the context, request, offer and data URL to OfferLauncher along with a
 * new ClickCallback, and returns the launcher's result.
 */
package com.belrenor.shake;

import android.content.Context;

import com.belrenor.click.ClickSettings;
import com.belrenor.helper.ClickCallback;
import com.belrenor.helper.ClickSettingsManager;
import com.belrenor.helper.OfferLauncher;
import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.api.IOfferClickHandler;

/**
 * 外接APP点击事件处理器
 */
public class ShakeOfferClickHandler extends IOfferClickHandler {

    private ClickSettings buildSettings(AdContent offer) {
        return ClickSettingsManager.getInstance().getSettings(offer.getSettingsGroup(), offer.getSettingsKey());
    }

    @Override
    public boolean startDataFetchApp(Context context, AdContent offer, AdRequest adConfig, String dataUrl) {
        final ClickSettings settings = buildSettings(offer);
        return OfferLauncher.launch(context, adConfig, offer, settings, dataUrl, new ClickCallback());
    }
}
