package com.belrenor.endcard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the endcard plugins for a set of style flags: the task complete style (32) gets the reward
 * plugin, every other style an endcard plugin that shows it, the endcard itself (16) first. Each
 * plugin is initialised with the view's container, offer, request and show mode, and rendered
 * into one layout added to the container.
 */
public final class PluginFactory {
    /** The style flags in the order their plugins are listed. */
    private static final int[] STYLES = {16, 1, 2, 4, 8, 32, 64};

    private PluginFactory() {
    }

    public static List<AbstractEndcardPlugin> create(int styleFlags, Context context, AdContent offer,
                                                     AdRequest adConfig, ViewGroup container, int showMode,
                                                     AbstractEndcardPlugin.OnStateChangeListener host) {
        List<AbstractEndcardPlugin> plugins = new ArrayList<>();
        if (styleFlags == 0) {
            return plugins;
        }
        RelativeLayout rootLayout = new RelativeLayout(context);
        container.addView(rootLayout);
        for (int style : STYLES) {
            if ((styleFlags & style) == 0) {
                continue;
            }
            AbstractEndcardPlugin plugin = style == 32 ? new RewardPlugin() : new EndcardPlugin(style);
            plugin.init(context, offer, adConfig, container, rootLayout, null, showMode, host);
            plugin.render();
            plugins.add(plugin);
        }
        return plugins;
    }
}
