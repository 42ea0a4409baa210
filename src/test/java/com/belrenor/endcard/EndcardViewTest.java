/*
 * Tests how AbstractEndcardView chooses its plugins from the request's AdSettings, the offer and
 * FeatureSwitch flags, and when it decides the improved endcard shows. It also checks how the view
 * hands events, params, progress and clicks on to those plugins. Each test builds views through
 * view(showMode), an anonymous subclass that records every reported state change as "from>to" and
 * returns fixed 100 by 8 layout params. The private plugin list and shouldShowEndcard are reached
 * by reflection. setUp turns three feature switches off so that each test sees only the switches
 * it turns on.
 */
package com.belrenor.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrenor.cache.ResourceCache;
import com.belrenor.config.FeatureSwitch;
import com.belrenor.model.AdContent;
import com.belrenor.model.AdSettings;
import com.belrenor.report.EventReporter;
import com.belrenor.request.AdRequest;
import com.belrenor.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EndcardViewTest {
    private FrameLayout container;
    private AdContent offer;
    private AdRequest request;
    private final List<String> states = new ArrayList<>();
    /**
     * The size the reward progress bar is expected to take, 100 wide and 8 high.
     */
    private final ViewGroup.LayoutParams rewardParams = new ViewGroup.LayoutParams(100, 8);

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        offer = new AdContent();
        request = new AdRequest();
        request.placementId = "p1";
        request.adType = 1;
        request.settings = new AdSettings();
        // Switches stay in the FeatureSwitch singleton from one test to the next, so each test
        // begins with these three off.
        for (String name : new String[]{"g2c_finger_icon", "ec_rp_top", "ec_sec_poster"}) {
            FeatureSwitch.getInstance().set(name, false);
        }
    }

    private AbstractEndcardView view(int showMode) {
        // The state listener records every change it is given as "from>to", so repeated entries
        // show one report per plugin.
        return new AbstractEndcardView(container, offer, request, showMode, (from, to) -> states.add(from + ">" + to)) {
            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                return rewardParams;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static List<AbstractEndcardPlugin> plugins(AbstractEndcardView view) throws Exception {
        Field field = AbstractEndcardView.class.getDeclaredField("plugins");
        field.setAccessible(true);
        return (List<AbstractEndcardPlugin>) field.get(view);
    }

    /**
     * Maps each plugin to its style, using 32 for any plugin that is not an EndcardPlugin.
     */
    private static List<Integer> styles(AbstractEndcardView view) throws Exception {
        List<Integer> styles = new ArrayList<>();
        for (AbstractEndcardPlugin plugin : plugins(view)) {
            styles.add(plugin instanceof EndcardPlugin ? ((EndcardPlugin) plugin).style : 32);
        }
        return styles;
    }

    @Test
    public void thePluginsFollowTheStyleFlags() throws Exception {
        AdSettings s = request.settings;
        s.endcardStyle = 5;
        s.extraViewEnabled = true;
        s.dropCard = true;
        s.fingerIcon = 1;
        FeatureSwitch.getInstance().set("g2c_finger_icon", true);
        s.optionFlag = 1;
        AbstractEndcardView view = view(1);
        // With every flag set in show mode 1, the plugins come in the order 16, 1, 2, 4, 8 and
        // then the non-EndcardPlugin. Each of them shares the view's container, offer, request and
        // show mode.
        assertEquals(List.of(16, 1, 2, 4, 8, 32), styles(view));
        for (AbstractEndcardPlugin plugin : plugins(view)) {
            assertSame(container, plugin.container);
            assertSame(offer, plugin.offer);
            assertSame(request, plugin.adConfig);
            assertEquals(1, plugin.showMode);
        }
        // Hiding the drop card and setting option text drops style 1 and the extra plugin in show
        // mode 1.
        s.dropCardHidden = true;
        s.optionText = "go";
        assertEquals(List.of(16, 2, 4, 8), styles(view(3 - 2)));
        // Show mode 4 keeps only 4 and 8.
        assertEquals(List.of(4, 8), styles(view(4)));
        s.dropCardHidden = false;
        // With the drop card shown again, show mode 100 keeps only style 1.
        assertEquals(List.of(1), styles(view(100)));
        offer.styleDisabled = true;
        // A style-disabled offer gets no plugins at all.
        assertTrue(plugins(view(1)).isEmpty());
    }

    /**
     * Calls the private shouldShowEndcard on a view built with show mode 0, passing the mode under
     * test as the argument.
     */
    private boolean shows(int showMode) throws Exception {
        Method method = AbstractEndcardView.class.getDeclaredMethod("shouldShowEndcard", int.class);
        method.setAccessible(true);
        return (boolean) method.invoke(view(0), showMode);
    }

    @Test
    public void theImprovedEndcardShowsByModeAndStyle() throws Exception {
        AdSettings s = request.settings;
        s.endcardStyle = 5;
        // Style 5 shows for modes 2 and 1 but not for 3.
        assertTrue(shows(2));
        assertTrue(shows(1));
        assertFalse(shows(3));
        s.endcardStyle = 3;
        // Style 3 shows only once ec_rp_top is on, and not while the settings mark the endcard as
        // skipped.
        assertFalse(shows(2));
        assertFalse(shows(1));
        FeatureSwitch.getInstance().set("ec_rp_top", true);
        assertTrue(shows(1));
        s.endcardSkipped = true;
        assertFalse(shows(1));
        s.endcardSkipped = false;
        // Style 4 with ec_sec_poster on needs a poster URL that is also held in ResourceCache
        // under the key from StringUtils.toCacheKey.
        s.endcardStyle = 4;
        FeatureSwitch.getInstance().set("ec_sec_poster", true);
        assertFalse(shows(1));
        s.secPosterUrl = "https://cdn.example/poster.png";
        assertFalse(shows(1));
        ResourceCache.getInstance().add(3, StringUtils.toCacheKey(s.secPosterUrl));
        assertTrue(shows(1));
        // blockForDownload set to 1 hides the endcard again until the offer has a click URL.
        s.blockForDownload = 1;
        assertFalse(shows(1));
        offer.clickUrl = "https://click.example";
        assertTrue(shows(1));
    }

    @Test
    public void eventsReachEveryPluginOnTheMainThreadWithTheParams() throws Exception {
        request.settings.endcardStyle = 2;
        request.settings.extraViewEnabled = true;
        AbstractEndcardView view = view(1);
        Map<String, Object> extra = new HashMap<>();
        extra.put("a", 1);
        // Params from addParams and from direct puts on getParams both reach the plugins, and for
        // style 2 the improve flag is added as false.
        view.addParams(extra);
        view.getParams().put("b", 2);
        int reports = EventReporter.getReports().size();
        // Event 103 moves both plugins out of state 0 and sends one endcard_show report naming the
        // placement.
        view.onEvent(103);
        assertEquals(List.of("0>103", "0>103"), states);
        EndcardPlugin plugin = (EndcardPlugin) plugins(view).get(0);
        assertEquals(Map.of("a", 1, "b", 2, AbstractEndcardView.KEY_HAS_ENDCARD_IMPROVE, false), plugin.params);
        assertEquals("endcard_show p1 2", EventReporter.getReports().get(reports));

        // onEvent from another thread changes nothing until the main looper runs, so states still
        // holds two entries after join.
        Thread other = new Thread(() -> view.onEvent(118));
        other.start();
        other.join();
        assertEquals(2, states.size());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("0>103", "0>103", "103>118", "103>118"), states);
        // Event 118 adds one report, while event 5 adds none.
        assertEquals(reports + 2, EventReporter.getReports().size());
        view.onEvent(5);
        assertEquals(reports + 2, EventReporter.getReports().size());

        request.settings.endcardStyle = 5;
        AbstractEndcardView improved = view(2);
        // With style 5 in mode 2, event 103 sends no report, and the plugin's params carry the
        // improve flag as true.
        improved.onEvent(103);
        assertEquals(reports + 2, EventReporter.getReports().size());
        assertTrue(((EndcardPlugin) plugins(improved).get(0)).readEndcardImproveFlag(
                ((EndcardPlugin) plugins(improved).get(0)).params));
    }

    @Test
    public void progressListenerAndLayoutReachTheirPlugins() throws Exception {
        request.settings.endcardStyle = 5;
        AbstractEndcardView view = view(1);
        RewardPlugin reward = (RewardPlugin) plugins(view).get(1);
        ShadowLooper.idleMainLooper();
        // After the posted layout pass, the reward plugin's progress bar has the size from
        // createLayoutParams.
        assertEquals(100, reward.progressBar.getLayoutParams().width);
        assertEquals(8, reward.progressBar.getLayoutParams().height);
        // The reported value shows up unchanged as the bar's progress.
        view.reportProgress(40);
        assertEquals(40, reward.progressBar.getProgress());
        List<String> downloads = new ArrayList<>();
        // The listener set here is called when the first plugin's view is clicked.
        view.setEndcardListener(() -> downloads.add("start"));
        ((EndcardPlugin) plugins(view).get(0)).view.performClick();
        assertEquals(List.of("start"), downloads);
    }

    @Test
    public void theImproveFlagIsReadOnlyAsABoolean() {
        EndcardPlugin plugin = new EndcardPlugin(16);
        // Only a Boolean true counts; null and the string "true" both read as false.
        assertFalse(plugin.readEndcardImproveFlag(null));
        assertFalse(plugin.readEndcardImproveFlag(Map.of(AbstractEndcardView.KEY_HAS_ENDCARD_IMPROVE, "true")));
        assertTrue(plugin.readEndcardImproveFlag(Map.of(AbstractEndcardView.KEY_HAS_ENDCARD_IMPROVE, true)));
    }
}
