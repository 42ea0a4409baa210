/*
 * Base class for end-card plugins that stores, through init, the context, offer, request, show
 * mode, container, root layout, content view and state listener, so subclasses can draw in render
 * and react in onEvent. AbstractEndcardView builds a fresh parameter map for each onEvent call,
 * and subclasses can read the shared improve flag from it with readEndcardImproveFlag.
 */
package com.belrenor.endcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;

import java.util.Map;

public abstract class AbstractEndcardPlugin {

    protected AdContent offer;
    protected AdRequest adConfig;
    protected int showMode;
    protected Context context;
    protected ViewGroup container;
    protected OnStateChangeListener host;


    // endcard view
    RelativeLayout rootLayout;
    View contentView;

    public void init(Context context, AdContent offer, AdRequest adConfig,
                     ViewGroup container, RelativeLayout rootLayout, View contentView,
                     final int showMode, OnStateChangeListener host) {
        this.context = context;
        this.offer = offer;
        this.adConfig = adConfig;
        this.container = container;
        this.showMode = showMode;
        this.host = host;
        this.rootLayout = rootLayout;
        this.contentView = contentView;
    }


    abstract void render();


    abstract void onEvent(int event, Map<String, Object> params);


    /**
     * Returns the Boolean stored under KEY_HAS_ENDCARD_IMPROVE. A null map, a missing key or a
     * non-Boolean value all give false, so a String "true" also yields false.
     */
    protected boolean readEndcardImproveFlag(Map<String, Object> params) {

        if (params != null) {
            Object flag = params.get(AbstractEndcardView.KEY_HAS_ENDCARD_IMPROVE);
            if (flag != null && flag instanceof Boolean) {
                return (boolean) flag;
            }
        }
        return false;
    }


    public interface OnStateChangeListener {
        void onStateChanged(int oldState, int newState);
    }

    /**
     * Adds start, progress and end callbacks on top of the plain state-change notification.
     */
    public interface PluginCallback extends OnStateChangeListener {
        void onStart();

        void onProgress(long progress);

        void onEnd();
    }
}
