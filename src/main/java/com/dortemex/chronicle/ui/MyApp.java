/*
 * Application object holding process-wide state shared by the screens: the ad configuration and
 * risk result stored by LaunchActivity, the Glide load options, and the ad objects built by
 * initAdSdk. onCreate sets the singleton before anything reads it. It then builds the image
 * options, starts analytics setup on a background thread and requests the OAID asynchronously. The
 * ad getters return null until initAdSdk runs with a non-null app id.
 */
package com.dortemex.chronicle.ui;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dortemex.chronicle.R;
import com.dortemex.chronicle.bean.AdsBean;
import com.dortemex.chronicle.bean.RiskBean;
import com.dortemex.chronicle.bean.SystemInfoBean;
import com.dortemex.chronicle.widget.ads.config.SimpleAdConfig;
import com.dortemex.chronicle.widget.ads.core.AdType;
import com.dortemex.chronicle.widget.taku.AdManager;
import com.dortemex.chronicle.widget.taku.TakuAd;
import com.dortemex.chronicle.widget.taku.TakuInsertAd;
import com.dortemex.chronicle.widget.taku.TakuRewardAd;
import com.dortemex.chronicle.widget.taku.TakuSplashAd;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.ArrayList;

public class MyApp extends Application {
    /**
     * Set in onCreate. getInstance returns null before that, and getStatusBarHeight depends on it.
     */
    private static MyApp Instance;
    public static RequestOptions options;
    private boolean isDebug = false;
    public static ArrayList<Activity> activityList;
    private TakuInsertAd insertAd;
    private TakuRewardAd rewardAd;
    private TakuSplashAd splashAd;
    //风险识别状态 默认非风险用户 true为非风险用户，false风险用户
    public static boolean isNoRisk = true;
    public static SystemInfoBean systemInfoBean;
    public static RiskBean riskBean;
    /**
     * Stays null until the OAID listener fires, so readers must expect null.
     */
    public static String OAID;
    public static AdsBean adsBean;

    @Override
    public void onCreate() {
        super.onCreate();

        this.activityList = new ArrayList<Activity>();
        Instance = this;

        initOptions();
        UMConfigure();
        getOAID();//获取OAID
    }


    public static synchronized MyApp getInstance() {
        return Instance;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
     * found.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = Instance.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Instance.getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }


    /**
     * 图片加载缓存参数
     */
    private void initOptions() {
        // Glide keeps both original and transformed images on disk and leaves the memory cache on.
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false); // 默认开启缓存

    }

    /**
     * 获取OAID
     */
    public static void getOAID() {
        OnGetOaidListener listener = new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                OAID = oaid;
                System.out.println("OAID:" + OAID);
            }

        };
        UMConfigure.getOaid(Instance, listener);
    }

    /**
     * Runs off the main thread. Policy consent, init and preInit are called in that order on this
     * one background thread.
     */
    private void UMConfigure() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //友盟统计初始化
                UMConfigure.submitPolicyGrantResult(getInstance(), true);
                UMConfigure.init(getInstance(),
                        getResources().getString(R.string.um_appkey), getResources().getString(R.string.channel),
                        UMConfigure.DEVICE_TYPE_PHONE, null);
                UMConfigure.preInit(getInstance(),
                        getResources().getString(R.string.um_appkey), getResources().getString(R.string.channel));

            }
        });
        thread.start();
    }


    public void initAdSdk(SystemInfoBean.AD adBean) {
        // A null bean or null app id leaves the existing ad objects untouched, which are null on
        // the first run. The SDK is initialized before the interstitial, rewarded and opening ads
        // are created from their placement configs.
        if (adBean != null && adBean.getAppId() != null) {
            //先初始化sdk 然后在配置广告Id
            AdManager.initAd(this, adBean.getAppId(), adBean.getKuaiAppId());
            //创建广告
            this.insertAd = (TakuInsertAd) TakuAd.create(SimpleAdConfig.config(adBean.getInterstitialAd(), AdType.Interstitial));
            this.rewardAd = (TakuRewardAd) TakuAd.create(SimpleAdConfig.config(adBean.getRewardedVideoAd(), AdType.RewardedVideo));
            this.splashAd = (TakuSplashAd) TakuAd.create(SimpleAdConfig.config(adBean.getSplashAd(), AdType.AppOpen));
            Log.e("initAdSdk", "initAdSdk");
        }
    }

    public TakuSplashAd getSplashAd() {
        return splashAd;
    }

    public TakuInsertAd getInsertAd() {
        return insertAd;
    }

    public TakuRewardAd getRewardAd() {
        return rewardAd;
    }
}
