package com.belrenor.endcard;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * The reward task's progress bar (the task complete style, 32): it shows the reported progress
 * and takes the layout params the view gives it. Each event becomes its state and is told to the
 * host.
 */
public class RewardPlugin extends AbstractEndcardPlugin {
    int state;
    Map<String, Object> params;
    ProgressBar progressBar;

    @Override
    void render() {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        rootLayout.addView(progressBar);
    }

    @Override
    void onEvent(int event, Map<String, Object> params) {
        this.params = params;
        int oldState = state;
        state = event;
        if (host != null) {
            host.onStateChanged(oldState, event);
        }
    }

    public void updateProgress(long progress) {
        progressBar.setProgress((int) progress);
    }

    // The bar sits in the endcard's RelativeLayout, so the size is taken into its params.
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
    }
}
