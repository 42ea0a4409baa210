package com.belrenor.endcard;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * Shows one endcard style (the endcard 16, ad card 1, finger icon 2, extra views 4, option 8 or
 * bubble 64). Each event becomes its state and is told to the host; the improved endcard's view
 * shows while the improve flag is on. A click on the view starts the download.
 */
public class EndcardPlugin extends AbstractEndcardPlugin {
    final int style;
    int state;
    Map<String, Object> params;
    TextView view;
    private OnStartDownloadListener onStartDownloadListener;

    EndcardPlugin(int style) {
        this.style = style;
    }

    @Override
    void render() {
        view = new TextView(context);
        view.setText("endcard style " + style);
        view.setOnClickListener(v -> {
            if (onStartDownloadListener != null) {
                onStartDownloadListener.onStartDownload();
            }
        });
        rootLayout.addView(view);
    }

    @Override
    void onEvent(int event, Map<String, Object> params) {
        this.params = params;
        if (style == 16) {
            view.setVisibility(readEndcardImproveFlag(params) ? View.VISIBLE : View.GONE);
        }
        int oldState = state;
        state = event;
        if (host != null) {
            host.onStateChanged(oldState, event);
        }
    }

    public void setOnStartDownloadListener(OnStartDownloadListener onStartDownloadListener) {
        this.onStartDownloadListener = onStartDownloadListener;
    }

    public interface OnStartDownloadListener {
        void onStartDownload();
    }
}
