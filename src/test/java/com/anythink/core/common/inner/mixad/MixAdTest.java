/*
 * Robolectric tests for the mix ad code: the registry's take-once storage, the factory's choice of
 * adapter type and wiring, adapters asking their loader for a view, and the banner splash closing
 * when its countdown ends. network builds a fake network adapter that returns a given extra info
 * and mix view and records its destruction. params adds a close callback that records the show
 * time. Both write to the events list, which the tests read to check what fired and in what order.
 */
package com.anythink.core.common.inner.mixad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.bridge.IATBaseAdAdapter;
import com.anythink.core.basead.config.ShowConfig;
import com.anythink.core.common.inner.mixad.adapter.AdapterFactory;
import com.anythink.core.common.inner.mixad.adapter.BannerAdapter;
import com.anythink.core.common.inner.mixad.adapter.DefaultAdapter;
import com.anythink.core.common.inner.mixad.adapter.InterstitialAdapter;
import com.anythink.core.common.inner.mixad.adapter.NativeAdapter;
import com.anythink.core.common.inner.mixad.adapter.RewardedAdapter;
import com.anythink.core.common.inner.mixad.delegate.source.SourceAdapter;
import com.anythink.core.common.inner.mixad.splash.SplashBannerFactory;
import com.anythink.core.common.inner.ui.thirdparty.ThirdPartyNativeTemplateView;
import com.anythink.core.common.inner.ui.thirdparty.ThirdPartySplashBannerATView;
import com.anythink.core.common.mix.adapter.api.MixAdapter;
import com.anythink.core.common.mix.config.MixAdParams;
import com.anythink.core.common.mix.config.MixServerExtraInfo;
import com.anythink.core.common.mix.loader.api.MixAdLoader;
import com.anythink.core.common.mix.loader.api.MixAdView;
import com.anythink.core.common.mix.show.api.MixShowHandler;
import com.anythink.core.common.mix.splash.api.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MixAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    /** A view that a mix loader can give. */
    static class MixView extends FrameLayout implements MixAdView {
        MixView(Context context) {
            super(context);
        }
    }

    /**
     * The fake returns the given extra info and view, and destory, spelled as the interface has
     * it, records "destroyed".
     */
    private IATBaseAdAdapter network(MixServerExtraInfo info, View mixView) {
        return new IATBaseAdAdapter() {
            @Override
            public MixServerExtraInfo getServerExtraInfo() {
                return info;
            }

            @Override
            public View getMixView() {
                return mixView;
            }

            @Override
            public void destory() {
                events.add("destroyed");
            }
        };
    }

    /**
     * The close callback records the show time it gets; with a countdown of 2, the splash test
     * expects "closed 2".
     */
    private MixAdParams params(IATBaseAdAdapter adapter, Context context) {
        return new MixAdParams(context, adapter, showTime -> events.add("closed " + showTime), Map.of("countdown", 2));
    }

    @Test
    public void theRegistryHandsEachValueOutOnce() {
        MixAdRegistry registry = MixAdRegistry.getInstance();
        SourceAdapter adapter = new SourceAdapter() {
        };
        MixShowHandler.RewardCallback reward = () -> {
        };
        MixAdLoader.InteractionCallback interaction = () -> {
        };
        // Stores all three kinds under k, plus an adapter under an empty key and a null adapter,
        // neither of which can be taken later.
        registry.putAdapter("k", adapter);
        registry.putRewardCallback("k", reward);
        registry.putInteractionCallback("k", interaction);
        registry.putAdapter("", adapter);
        registry.putAdapter("n", null);
        assertSame(adapter, registry.takeAdapter("k"));
        // A second take of the same key gives null, because taking removes the entry.
        assertNull(registry.takeAdapter("k"));
        // Each kind is kept apart under one key, so taking the adapter leaves both callbacks for k
        // in place.
        assertSame(reward, registry.takeRewardCallback("k"));
        assertSame(interaction, registry.takeInteractionCallback("k"));
        assertNull(registry.takeInteractionCallback("k"));
        assertNull(registry.takeAdapter(""));
        assertNull(registry.takeAdapter("n"));
    }

    @Test
    public void theFactoryPicksTheFirstTypeAndOneWiring() {
        // The factory returns null for a missing network, missing extra info, a false first
        // argument, or no ad types.
        assertNull(AdapterFactory.createAdapter(null, null));
        assertNull(AdapterFactory.createAdapter(network(null, null), null));
        assertNull(AdapterFactory.createAdapter(network(new MixServerExtraInfo(false, "delegate_loader", "banner"), null), null));
        assertNull(AdapterFactory.createAdapter(network(new MixServerExtraInfo(true, "delegate_loader"), null), null));

        // The type picked is not always the first listed: here native, interstitial and banner
        // give a BannerAdapter.
        MixServerExtraInfo info = new MixServerExtraInfo(true, "delegate_loader", "native", "interstitial", "banner");
        MixView view = new MixView(context);
        IATBaseAdAdapter network = network(info, view);
        MixAdParams params = params(network, context);
        // With delegate_loader wiring and params, the adapter's view is the network's mix view,
        // and the params report the same extra info object.
        MixAdapter banner = AdapterFactory.createAdapter(network, params);
        assertTrue(banner instanceof BannerAdapter);
        assertSame(info, params.getServerExtraInfo());
        assertSame(view, ((BannerAdapter) banner).getAdView());
        // More cases: native and splash give a DefaultAdapter, rewarded and interstitial give an
        // InterstitialAdapter, native and rewarded give a RewardedAdapter, and native alone gives
        // a NativeAdapter, with empty wiring and null params.
        assertTrue(AdapterFactory.createAdapter(network(new MixServerExtraInfo(true, "", "native", "splash"), null), null) instanceof DefaultAdapter);
        assertTrue(AdapterFactory.createAdapter(network(new MixServerExtraInfo(true, "", "rewarded", "interstitial"), null), null) instanceof InterstitialAdapter);
        assertTrue(AdapterFactory.createAdapter(network(new MixServerExtraInfo(true, "", "native", "rewarded"), null), null) instanceof RewardedAdapter);
        assertTrue(AdapterFactory.createAdapter(network(new MixServerExtraInfo(true, "", "native"), null), null) instanceof NativeAdapter);

        // An activity that is created but not started is enough for the show calls.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        RewardedAdapter handled = (RewardedAdapter) AdapterFactory.createAdapter(
                network(new MixServerExtraInfo(true, "show_handler", "rewarded"), null), null);
        // Under show_handler wiring only showWithHandler fires its callback, and under
        // delegate_loader only show does, so events holds one entry from each, in call order.
        handled.showWithHandler(activity, new ShowConfig(), () -> events.add("reward"));
        handled.show(activity, new ShowConfig(), () -> events.add("loader show"));
        InterstitialAdapter loaded = (InterstitialAdapter) AdapterFactory.createAdapter(
                network(new MixServerExtraInfo(true, "delegate_loader", "interstitial"), null), params);
        loaded.show(activity, new ShowConfig(), () -> events.add("loader show"));
        loaded.showWithHandler(activity, new ShowConfig(), () -> events.add("reward"));
        assertEquals(List.of("reward", "loader show"), events);

        // Under splash_view_factory wiring the adapter gives no ad view but a splash view of the
        // third-party splash banner type.
        DefaultAdapter splash = (DefaultAdapter) AdapterFactory.createAdapter(
                network(new MixServerExtraInfo(true, "splash_view_factory", "splash"), view), params);
        assertNull(splash.getAdView());
        assertTrue(splash.getSplashView() instanceof ThirdPartySplashBannerATView);
    }

    @Test
    public void adaptersGiveTheLoadersViewAndNullOnFailure() {
        // The loader hands out its queued views one per getAdView call, then null.
        MixView first = new MixView(context);
        List<MixAdView> answers = new ArrayList<>(List.of(first, new MixView(context)));
        MixAdLoader loader = new MixAdLoader() {
            @Override
            public MixAdView getAdView() {
                return answers.isEmpty() ? null : answers.remove(0);
            }

            @Override
            public void show(Activity activity, ShowConfig config, InteractionCallback callback) {
            }
        };
        MixAdLoader failing = new MixAdLoader() {
            @Override
            public MixAdView getAdView() {
                throw new IllegalStateException("no ad");
            }

            @Override
            public void show(Activity activity, ShowConfig config, InteractionCallback callback) {
            }
        };
        NativeAdapter nativeAdapter = new NativeAdapter();
        assertNull(nativeAdapter.getAdView());
        nativeAdapter.setLoader(loader);
        // The second assert would fail if the adapter asked the loader again, because that call
        // would return the second view, so the adapter keeps the first.
        assertSame(first, nativeAdapter.getAdView());
        assertSame(first, nativeAdapter.getAdView());
        // A plain MixView gives no prepare info.
        assertNull(nativeAdapter.getAdPrepareInfo());

        // a network that hands in a native template view, through the delegate loader
        ThirdPartyNativeTemplateView template = new ThirdPartyNativeTemplateView(context);
        IATBaseAdAdapter templateNetwork = network(new MixServerExtraInfo(true, "delegate_loader", "native"), template);
        NativeAdapter templated = (NativeAdapter) AdapterFactory.createAdapter(templateNetwork, params(templateNetwork, context));
        // Through the factory, the template view becomes the adapter's view and its prepare info
        // passes through as the same object.
        assertSame(template, templated.getAdView());
        assertSame(template.getAdPrepareInfo(), templated.getAdPrepareInfo());

        BannerAdapter banner = new BannerAdapter();
        banner.setLoader(failing);
        // A loader that throws makes getAdView, and below getSplashView, return null instead of
        // letting the exception out.
        assertNull(banner.getAdView());
        DefaultAdapter splash = new DefaultAdapter();
        splash.setLoader(failing);
        assertNull(splash.getAdView());
        assertNull(splash.getSplashView());
    }

    @Test
    public void theBannerSplashClosesOnceWhenItsCountdownEnds() {
        MixView banner = new MixView(context);
        IATBaseAdAdapter network = network(new MixServerExtraInfo(true, "splash_view_factory", "splash"), banner);
        SplashView splash = new SplashBannerFactory(params(network, context)).createSplashView();
        // The factory wraps the network's mix view as the first child of the splash banner view.
        assertSame(banner, ((ThirdPartySplashBannerATView) splash).getChildAt(0));
        // 1.5 s into the 2-second countdown nothing has fired; by 2.5 s the close callback has run
        // with 2, followed by the network's destruction, each once.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("closed 2", "destroyed"), events);

        // Null params, a null context, or missing extra info each give no splash view.
        assertNull(new SplashBannerFactory(null).createSplashView());
        assertNull(new SplashBannerFactory(params(network, null)).createSplashView());
        assertNull(new SplashBannerFactory(params(network(null, null), context)).createSplashView());
        // The banner is still attached after the close, the destruction and the failed creations.
        assertNotNull(banner.getParent());
    }
}
