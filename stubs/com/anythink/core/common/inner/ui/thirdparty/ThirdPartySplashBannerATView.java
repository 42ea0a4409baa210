package com.anythink.core.common.inner.ui.thirdparty;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.common.mix.splash.api.SplashView;

/**
 * Stand-in for the ad SDK's banner splash view (not served): the banner with a countdown in its
 * top right corner.
 */
public class ThirdPartySplashBannerATView extends FrameLayout implements SplashView {
    public ThirdPartySplashBannerATView(Context context) {
        super(context);
    }

    public void addBannerView(View bannerView) {
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void addCountDownView(int seconds, CountDownView.OnCountDownListener listener) {
        CountDownView countDown = new CountDownView(getContext());
        addView(countDown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        countDown.start(seconds, listener);
    }
}
