/*
 * Turns a source adapter's mix view into a splash screen. The constructor copies the context,
 * close listener, source adapter and countdown length from the params. createSplashView then wraps
 * the banner view in a splash banner view with a countdown, and when the countdown ends the close
 * listener is notified and the source adapter is destroyed.
 */
package com.anythink.core.common.inner.mixad.splash;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.bridge.IATBaseAdAdapter;
import com.anythink.core.common.inner.ui.thirdparty.CountDownView;
import com.anythink.core.common.inner.ui.thirdparty.ThirdPartySplashBannerATView;
import com.anythink.core.common.mix.config.MixAdParams;
import com.anythink.core.common.mix.splash.api.SplashCloseListener;
import com.anythink.core.common.mix.splash.api.SplashView;
import com.anythink.core.common.mix.splash.api.SplashViewFactory;

public final class SplashBannerFactory implements SplashViewFactory {

    IATBaseAdAdapter adapter;
    SplashCloseListener closeListener;
    private Context context;
    private int countdownSeconds;

    public SplashBannerFactory(MixAdParams builder) {
        // A null params object leaves every field unset, so createSplashView later returns null
        // because the context is null.
        if (builder == null) {
            return;
        }
        this.context = builder.getContext();
        this.closeListener = builder.getCloseListener();
        this.adapter = builder.getAdapter();
        // Countdown length in seconds, read from the params under the countdown key.
        this.countdownSeconds = builder.getInt("countdown");
    }

    @Override
    public SplashView createSplashView() {
        if (context == null) {
            return null;
        }
        // A missing source adapter, or a null view from it, also returns null, so callers must
        // handle a missing splash view.
        View bannerView = adapter != null ? adapter.getMixView() : null;
        if (bannerView == null) {
            return null;
        }
        ThirdPartySplashBannerATView splashBannerATView = new ThirdPartySplashBannerATView(context);
        splashBannerATView.addBannerView(bannerView);
        // 倒计时结束：通知一次关闭，然后销毁适配器
        splashBannerATView.addCountDownView(countdownSeconds, new CountDownView.OnCountDownListener() {
            @Override
            public void onCountDownEnd(int showTime) {
                if (closeListener != null) {
                    closeListener.onClose(showTime);
                    // Clearing the listener means a second countdown end will not call onClose
                    // again, while destory still runs each time.
                    closeListener = null;
                }
                if (adapter != null) {
                    adapter.destory();
                }
            }
        });
        return splashBannerATView;
    }

    private SplashView buildView(View bannerView) {

        ThirdPartySplashBannerATView splashBannerATView = new ThirdPartySplashBannerATView(context);
        splashBannerATView.addBannerView(bannerView);
        splashBannerATView.addCountDownView(countdownSeconds, new CountDownView.OnCountDownListener() {
            @Override
            public void onCountDownEnd(int showTime) {
                if (closeListener != null) {
                    closeListener.onClose(showTime);
                    closeListener = null;
                }
                if (adapter != null) {
                    adapter.destory();
                }
            }
        });
        return splashBannerATView;
    }
}
