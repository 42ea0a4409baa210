/*
 * Decides which end-card style plugins to build from the show mode, ad settings, feature switches
 * and cache state, and packs those choices into a bit mask handed to PluginFactory. The
 * constructor computes the mask and the hasEndcardImprove flag, which both go through
 * shouldShowEndcard. For a RewardPlugin it then posts a task to the container's queue that applies
 * the layout params the subclass supplies. Later, onEvent may report an end-card show and then
 * dispatches the event to every plugin on the main thread, together with any extras added through
 * addParams and the improve flag.
 */
package com.belrenor.endcard;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.belrenor.cache.ResourceCache;
import com.belrenor.config.FeatureSwitch;
import com.belrenor.helper.EndcardHelper;
import com.belrenor.model.AdContent;
import com.belrenor.model.AdSettings;
import com.belrenor.report.EventReporter;
import com.belrenor.request.AdRequest;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.util.PermissionUtils;
import com.belrenor.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractEndcardView {
    private final String tag = this.getClass().getSimpleName();
    private int showMode;
    /**
     * Set once in the constructor. When true, onEvent skips the show report for events 103 and
     * 118, and the value is passed to each plugin under KEY_HAS_ENDCARD_IMPROVE.
     */
    private boolean hasEndcardImprove = false;
    protected static final String KEY_HAS_ENDCARD_IMPROVE = "key_has_endcard_improve";
    ViewGroup container;
    AdContent offer;
    AdRequest adConfig;
    private List<AbstractEndcardPlugin> plugins;
    private Map<String, Object> extraParams;

    public AbstractEndcardView(ViewGroup container, AdContent offer,
                               AdRequest adConfig, final int showMode,
                               AbstractEndcardPlugin.OnStateChangeListener onStateChangeListener) {
        this.container = container;
        this.offer = offer;
        this.adConfig = adConfig;
        this.showMode = showMode;
        // Created before anything else so that addParams and dispatchEvent never find it null.
        this.extraParams = new HashMap<>();
        // computeStyleFlags reads offer, adConfig and showMode, so those fields must be assigned
        // before this call.
        this.plugins = PluginFactory.create(computeStyleFlags(), container.getContext(), offer, adConfig, container,
                showMode, onStateChangeListener);
        this.hasEndcardImprove = shouldShowEndcard(showMode);

        // The layout params are applied later, from the container's message queue rather than
        // during construction; if createLayoutParams returns null, the plugin is left unchanged.
        final RewardPlugin rewardPlugin = getRewardPlugin();
        if (rewardPlugin != null) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = createLayoutParams();
                    if (rewardPlugin == null || createLayoutParams() == null) {
                        return;
                    }
                    rewardPlugin.setLayoutParams(lp);
                }
            });

        }
    }

    /**
     * Does nothing when there are no plugins. Off the main thread it reposts itself, so plugins
     * only receive events on the main thread. Extras are copied first and the flag is added after,
     * so an extra under the same key is overwritten.
     */
    private void dispatchEvent(final int event) {
        if (plugins == null || plugins.size() <= 0) {
            return;
        }

        if (TaskExecutor.getInstance().isMainThread()) {
            Map<String, Object> params = new HashMap<>();
            if (extraParams != null) {
                params.putAll(extraParams);
            }
            params.put(KEY_HAS_ENDCARD_IMPROVE, hasEndcardImprove);
            for (AbstractEndcardPlugin plugin : plugins) {
                plugin.onEvent(event, params);
            }

        } else {
            TaskExecutor.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(event);
                }
            });
        }
    }

    /**
     * Mode 2 shows only for style 5. Mode 1 shows for style 5, while styles 2 to 4 go through
     * skip, cache, feature-switch and download checks in that order. Any other mode gives false.
     * Example: mode 1, style 3, not skipped, with "ec_rp_top" off, gives false.
     */
    private boolean shouldShowEndcard(int showMode) {
        boolean shouldShow = false;
        if (showMode == 2) {
            switch (adConfig.settings.getEndcardStyle()) {
                case 5:
                    shouldShow = true;
                    break;
                default:
                    break;
            }
        } else if (showMode == 1) {
            final int style = adConfig.settings.getEndcardStyle();
            switch (style) {
                case 2:
                case 3:
                case 4:
                    shouldShow = !EndcardHelper.isEndcardSkipped(this.offer, this.adConfig);
                    // Style 4 also needs a secondary poster URL whose cache key is present in
                    // ResourceCache bucket 3; an empty URL gives false.
                    if (adConfig.settings.getEndcardStyle() == 4 && shouldShow) {
                        if (TextUtils.isEmpty(adConfig.settings.getSecPosterUrl())) {
                            shouldShow = false;
                        } else {
                            shouldShow = ResourceCache.getInstance().contains(3,
                                    StringUtils.toCacheKey(adConfig.settings.getSecPosterUrl()));
                        }
                    }

                    // if should show according to config, will check more subtle configuration.
                    if (shouldShow) {
                        if (adConfig.settings.getEndcardStyle() == 3) {
                            shouldShow = FeatureSwitch.getInstance().isEnabled("ec_rp_top");
                        }
                        if (adConfig.settings.getEndcardStyle() == 2) {
                            shouldShow = FeatureSwitch.getInstance().isEnabled("g2c_finger_icon");
                        }
                        if (adConfig.settings.getEndcardStyle() == 4) {
                            shouldShow = FeatureSwitch.getInstance().isEnabled("ec_sec_poster");
                        }
                    }

                    // adType is compared as its string form. For type 1 with no click URL, either
                    // download setting equal to 1 hides the card.
                    if (shouldShow && TextUtils.equals(String.valueOf(adConfig.adType), "1")
                            && TextUtils.isEmpty(offer.getClickUrl())) {
                        if (adConfig.settings.getHideForDownload() == 1
                        ) {
                            shouldShow = false;
                        }
                        if (adConfig.settings.getBlockForDownload() == 1) {
                            shouldShow = false;
                        }
                    }
                    break;
                case 5:
                    shouldShow = true;
                    break;
                default:
                    break;
            }
        }
        return shouldShow;
    }


    /**
     * plugin style flags
     */
    private int computeStyleFlags() {
        int styleFlags = 0;

        // 根据offer, adconfig, showMode, style配置相关信息判断是否显示某个样式
        if (offer.isStyleDisabled()) {
            return styleFlags;
        }
        switch (showMode) {
            case 1:
            case 2:
                // endcard style
                if (shouldShowEndcard(showMode)) {
                    styleFlags |= 16;
                }
            // Cases 1 and 2 have no break, so after the end-card bit they also run every check
            // below.
            case 3:
            case 4:
            case 5:
            case 6:
                // extra views
                if (hasExtraFlags()) {
                    styleFlags |= 4;
                }

                // The ad-card bit is never set for mode 4.
                if ((showMode == 1 || showMode == 2 || showMode == 3 || showMode == 5 || showMode == 6)
                        && shouldShowAdCard()) {
                    styleFlags |= 1;
                }

                if ((showMode == 1 || showMode == 3) && shouldShowFingerIcon()) {
                    styleFlags |= 2;
                }

                if (isOptionOneEnabled()) {
                    styleFlags |= 8;
                }

                if (adConfig.adType == 1 && shouldShowTaskComplete()) {
                    styleFlags |= 32;
                }

                if (shouldShowBubble()) {
                    styleFlags |= 64;
                }

                break;
            // Mode 100 can only receive bit 1, and only for a drop card.
            case 100:
                //推荐位暂只支持水滴卡片样式
                if (EndcardHelper.isDropCard(adConfig)) {
                    styleFlags |= 0x00000001;
                }
                break;
            default:
                break;
        }

        return styleFlags;
    }


    /**
     * 是否展示上滑气泡
     */
    private boolean shouldShowBubble() {
        if (adConfig.settings.getPosterType() == 1) {
            // bottom poster
            return false;
        }
        switch (adConfig.adType) {
            case 3:
                if (adConfig.settings.getPosterType() == 2) {
                    if (EndcardHelper.isDropCard(adConfig)) {
                        //水滴不用展示
                        return false;
                    }
                    if (TextUtils.isEmpty(offer.getJumpUrl())
                            && TextUtils.isEmpty(offer.getGooglePlayUrl())) {
                        //如果没有跳点或者无google
                        return false;
                    }
                    if (FeatureSwitch.getInstance().isEnabled("am_bubble") == false) {
                        return false;
                    }
                    return true;
                } else if (adConfig.settings.getPosterType() == 3) {
                    if (showMode == 2 && adConfig.settings.getHideBubble() != 1) {
                        return true;
                    }
                    return false;
                }
                break;
            case 4:
                if (adConfig.settings.getPosterType() == 2) {
                    if (EndcardHelper.isDropCard(adConfig)) {
                        // 水滴不用展示
                        return false;
                    }
                    if (TextUtils.isEmpty(offer.getJumpUrl())
                            && TextUtils.isEmpty(offer.getGooglePlayUrl())) {
                        // 如果没有跳点或者无google
                        return false;
                    }
                    if (!FeatureSwitch.getInstance().isEnabled("am_bubble")) {
                        return false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isOptionOneEnabled() {
        return adConfig.settings.getOptionFlag() == 1;
    }

    /**
     * 是否展示手指icon
     */
    private boolean shouldShowFingerIcon() {
        return adConfig.settings.getFingerIcon() == 1 && FeatureSwitch.getInstance().isEnabled("g2c_finger_icon");
    }

    /**
     * 是否展示完成任务样式
     */
    private boolean shouldShowTaskComplete() {
        boolean result = true;
        if (adConfig.adType != 1
                || (adConfig.settings.getOptionFlag() == 1
                && !TextUtils.isEmpty(adConfig.settings.getOptionText()))) {
            result = false;
        }
        if (adConfig.settings.getTaskCompleteStyle() == 1) {
            result = false;
        }

        if (result && adConfig.settings.getTaskCompleteStyle() == 2) {
            // check cn region
            if (PermissionUtils.isChinaRegion()) {
                result = FeatureSwitch.getInstance().isEnabled("rv_task_complete_cn");
            } else {
                result = FeatureSwitch.getInstance().isEnabled("rv_task_complete");
            }
        }
        return result;
    }

    /**
     * 是否显示广告标签
     */
    private boolean shouldShowAdCard() {
        return EndcardHelper.isDropCard(adConfig)
                && !EndcardHelper.isDropCardHidden(offer, adConfig);
    }

    private boolean hasExtraFlags() {
        final AdSettings settings = adConfig.settings;
        return settings.isExtraViewEnabled() || settings.isExtraLayerEnabled() || settings.isExtraPanelEnabled();
    }

    /**
     * Does nothing when no RewardPlugin was created.
     */
    public void reportProgress(long progress) {
        RewardPlugin rewardPlugin = getRewardPlugin();
        if (rewardPlugin != null) {
            rewardPlugin.updateProgress(progress);
        }
    }


    /**
     * Events 103 and 118 report a show, with the style resolved at that moment, only when the
     * improve flag is off and the end card was not skipped. Every event is dispatched either way.
     */
    public void onEvent(int event) {
        if ((event == 103 || event == 118)
                && !hasEndcardImprove
                && !EndcardHelper.isEndcardSkipped(this.offer, this.adConfig)) {
            final int style = EndcardHelper.resolveEndcardStyle(adConfig, container.getContext());
            // report final show endcard
            EventReporter.reportEndcardShow(offer, adConfig, style);
        }
        dispatchEvent(event);
    }

    public abstract ViewGroup.LayoutParams createLayoutParams();

    /**
     * Returns the first EndcardPlugin in list order, or null.
     */
    private EndcardPlugin getEndcardPlugin() {
        if (plugins != null && plugins.size() > 0) {
            for (AbstractEndcardPlugin plugin : plugins) {
                if (plugin instanceof EndcardPlugin) {
                    return (EndcardPlugin) plugin;
                }
            }
        }
        return null;
    }

    private RewardPlugin getRewardPlugin() {
        if (plugins != null && plugins.size() > 0) {
            for (AbstractEndcardPlugin plugin : plugins) {
                if (plugin instanceof RewardPlugin) {
                    return (RewardPlugin) plugin;
                }
            }
        }
        return null;
    }


    /**
     * Silently does nothing if no EndcardPlugin was created.
     */
    public void setEndcardListener(EndcardPlugin.OnStartDownloadListener onStartDownloadListener) {
        EndcardPlugin plugin = getEndcardPlugin();
        if (plugin != null) {
            plugin.setOnStartDownloadListener(onStartDownloadListener);
        }
    }

    public void addParams(Map<String, Object> params) {
        if (params != null) {
            this.extraParams.putAll(params);
        }
    }

    /**
     * Returns the live map, so changes by the caller reach the next dispatch.
     */
    public Map<String, Object> getParams() {
        return this.extraParams;
    }

}
