/*
 * Base activity that sets up each screen, tracks open activities, and wraps an ad SDK for banner,
 * splash, interstitial, native and rewarded ads. onCreate removes the title bar, sets the layout
 * from setLayout, registers in MyApp.activityList, creates a MainPresenter, then calls initVar,
 * initView, initAttr and initAction in order before showing a loading dialog. Each ad method
 * returns early unless MyApp.isNoRisk is true and MyApp.systemInfoBean holds data, and every shown
 * ad reports its details to the presenter through uploadAdInfo. Subclasses react through empty
 * hooks such as goMain, OpenSuccess, InsertAdsClose and rewardAdsSuccess, while presenter
 * callbacks update the shared system info and the stored token.
 */
package com.dortemex.chronicle.ui.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeView;
import com.dortemex.chronicle.bean.AdsBean;
import com.dortemex.chronicle.bean.ResultBean;
import com.dortemex.chronicle.bean.RiskBean;
import com.dortemex.chronicle.bean.SystemInfoBean;
import com.dortemex.chronicle.bean.TokenBean;
import com.dortemex.chronicle.presenter.MainPresenter;
import com.dortemex.chronicle.ui.MyApp;
import com.dortemex.chronicle.ui.dialog.LoadingDialog;
import com.dortemex.chronicle.ui.dialog.ProgressDialog;
import com.dortemex.chronicle.ui.fuzhu.GameListBean;
import com.dortemex.chronicle.utils.SpUtils;
import com.dortemex.chronicle.widget.ads.config.SimpleAdConfig;
import com.dortemex.chronicle.widget.ads.core.Ad;
import com.dortemex.chronicle.widget.ads.core.AdType;
import com.dortemex.chronicle.widget.taku.TakuAd;
import com.dortemex.chronicle.widget.taku.TakuBannerAd;
import com.dortemex.chronicle.widget.taku.TakuInsertAd;
import com.dortemex.chronicle.widget.taku.TakuNativeAd;
import com.dortemex.chronicle.widget.taku.TakuRewardAd;
import com.dortemex.chronicle.widget.taku.TakuSplashAd;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * activity基类 - 负责基本属性绑定（layout、去标题栏），以及生命周期监听等
 */
public abstract class BaseActivity extends AppCompatActivity implements MainPresenter.MainView {

    /**
     * Created at the end of onCreate, so it is still null while the init hooks run; DialogDismiss
     * and DialogShow check for null for that reason.
     */
    public LoadingDialog loadingDialog;

    /**
     * Built in onCreate before the init hooks so subclasses can use it inside them; this activity
     * is passed as both the context and the view callback.
     */
    public MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or Android throws, so this call
        // goes first.
        setWindow();

        setContentView(setLayout());

        // Removed again in onDestroy, so the shared list holds only activities that have been
        // created and not yet destroyed.
        MyApp.activityList.add(this);

        presenter=new MainPresenter(this,this);

        initVar(); //初始化变量
        initView(); //绑定控件
        initAttr(); //绑定属性值
        initAction(); //绑定行为

        loadingDialog=new LoadingDialog(this);
        // Shown on every screen; subclasses and the ad and presenter callbacks hide it through
        // DialogDismiss.
        loadingDialog.show();

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Applies a default Configuration on every call, so values such as font scale are reset to
        // their defaults; the second getResources call returns the updated object.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return super.getResources();
    }

    public void setWindow() {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 初始化变量
     */
    public abstract void initVar();

    /**
     * 加载视图（布局文件）
     */
    public abstract int setLayout();

    /**
     * 初始化视图（绑定控件）
     */
    public abstract void initView();

    /**
     * 初始化视图属性（属性值）
     */
    public abstract void initAttr();

    /**
     * 初始化视图行为
     */
    public abstract void initAction();


    /**
     * 显示图片广告
     */
    public void showBannerAds(RelativeLayout view){

        // Returns without any ad unless isNoRisk is set and system info with data has been loaded.
        if (!MyApp.isNoRisk){
            return;
        }

        if (MyApp.systemInfoBean == null || MyApp.systemInfoBean.getData() == null) return;

        // The banner placement id comes from the loaded system info, and the cast relies on
        // TakuAd.load returning a TakuBannerAd for AdType.Banner.
        TakuBannerAd bannerAd = (TakuBannerAd) TakuAd.load(this, SimpleAdConfig.config(MyApp.systemInfoBean.getData().getAd().getBannerAd(), AdType.Banner), null);
        bannerAd.setBannerCallback(new TakuBannerAd.OnBannerCallback() {

            @Override
            public void onShowedAd(Ad ad, ATAdInfo adInfo) {
                super.onShowedAd(ad, adInfo);
                uploadAdInfo(adInfo);
            }

        });
        // Display is requested right away into the given layout rather than from a load callback.
        bannerAd.show(this,view);
    }

    /**
     * 开屏广告，isNoLoading为true时广告关闭或失败后调用goMain()
     * 广告加载成功时调用OpenSuccess()
     * @param isNoLoading
     */
    public void showOpenAds(boolean isNoLoading,ViewGroup viewGroup){
        // When ads are off, goMain is not called either, so a caller that relies on it must handle
        // this case itself.
        if (!MyApp.isNoRisk){
            return;
        }
        if (MyApp.systemInfoBean == null || MyApp.systemInfoBean.getData() == null) {
            return;
        }

        // The splash ad comes from MyApp instead of being loaded here, so it may already be
        // cached.
        TakuSplashAd splashAd = MyApp.getInstance().getSplashAd();
        splashAd.setSplashAdCallback(new TakuSplashAd.OnSplashAdCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // OpenSuccess runs before show, so a subclass can prepare the screen before the ad
                // appears.
                OpenSuccess();

                ad.show(BaseActivity.this,viewGroup);
            }

            @Override
            public void onAdLoadedFailed(Ad ad, String msg) {
                super.onAdLoadedFailed(ad, msg);
                // goMain runs on load failure, error or dismissal only when isNoLoading is true;
                // otherwise the caller decides how to leave the splash.
                if (isNoLoading)goMain();
            }

            @Override
            public void onAdError(String errCode, String errMsg) {
                super.onAdError(errCode, errMsg);
                if (isNoLoading)goMain();
            }

            @Override
            public void onAdDismissed(Ad ad) {
                super.onAdDismissed(ad);
                if (isNoLoading)goMain();
            }

            @Override
            public void onShowedAd(Ad ad, ATAdInfo adInfo) {
                super.onShowedAd(ad, adInfo);
                uploadAdInfo(adInfo);
            }
        });

        // A ready ad is shown at once; otherwise load fetches one, and the onAdLoaded callback
        // above shows it into viewGroup.
        if (splashAd.isReady()) {
            splashAd.show(this,viewGroup);
        } else {
            // 该广告未者缓存，需要现加载
            splashAd.load(this, null);
        }
    }

    //开屏广告加载成功
    public void OpenSuccess(){

    }
    //如果需要开屏广告进入主页请重写以下方法
    public void goMain(){

    }



    /**
     * 插屏广告
     */
    public void showInsertAds(final String type){

        // Same gate as the other ad methods: nothing is shown and InsertAdsClose is never called
        // when ads are off or system info is missing.
        if (!MyApp.isNoRisk){
            return;
        }

        if (MyApp.systemInfoBean == null || MyApp.systemInfoBean.getData() == null) return;

        if (MyApp.systemInfoBean != null){
            TakuInsertAd insertAd = MyApp.getInstance().getInsertAd();

            insertAd.setInsertAdCallback(new TakuInsertAd.OnInsertAdCallback() {
                @Override
                public void onAdDismissed(Ad ad, ATAdInfo adInfo) {
                    super.onAdDismissed(ad, adInfo);
                    DialogDismiss();
                    // type is passed through unchanged so a subclass can tell which action
                    // triggered the ad when it closes.
                    InsertAdsClose(type);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    DialogDismiss();
                    // Shows the ad as soon as a load completes while this callback is set.
                    MyApp.getInstance().getInsertAd().show(BaseActivity.this);
                }

                @Override
                public void onAdLoadedFailed(Ad ad, String msg) {
                    super.onAdLoadedFailed(ad, msg);
                    DialogDismiss();
                }

                @Override
                public void onShowedAd(Ad ad, ATAdInfo adInfo) {
                    super.onShowedAd(ad, adInfo);
                    uploadAdInfo(adInfo);

                }

            });
            // When the shared ad isn't ready, this branch only logs and starts no load; the
            // onAdLoaded callback above shows the ad if a load finishes while this callback is
            // set.
            if(MyApp.getInstance().getInsertAd().isReady()){
                Log.e("BaseActivity", "insertAd onAdLoaded1111111111111");
                MyApp.getInstance().getInsertAd().show(BaseActivity.this);
            }else{
                if (!MyApp.getInstance().getInsertAd().isReady()) {
                    Log.e("BaseActivity", "insertAd onAdLoaded22222222222");
                }
            }
        }

    }

    //插屏广告关闭，需要根据关闭重写以下方法
    public void InsertAdsClose(String type){

    }


    /**
     * 信息流广告
     */
    public void showNativeAds(ATNativeView nativeView){

        if (!MyApp.isNoRisk){
            return;
        }

        if (MyApp.systemInfoBean == null || MyApp.systemInfoBean.getData() == null) return;


        // Each call loads a new native ad with the feed placement id from system info and shows it
        // into nativeView once it has loaded.
        TakuNativeAd takuNativeAd = (TakuNativeAd) TakuAd.load(this, SimpleAdConfig.config(MyApp.systemInfoBean.getData().getAd().getFeedAd(), AdType.Native), null);
        takuNativeAd.setNativeAdCallback(new TakuNativeAd.OnNativeAdCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);

                takuNativeAd.show(BaseActivity.this,nativeView);

            }

            @Override
            public void onShowedAd(Ad ad, ATAdInfo adInfo) {
                super.onShowedAd(ad, adInfo);

                uploadAdInfo(adInfo);

            }

        });
    }

    /**
     * 激励广告
     */
    public void showRewardAds(final String type){

        // When ads are off or system info is missing, the reward is granted at once with money "0"
        // and rewarded true, so the caller's reward path still runs.
        if (!MyApp.isNoRisk){
            rewardAdsSuccess("0",type,true);
            return;
        }

        if (MyApp.systemInfoBean == null || MyApp.systemInfoBean.getData() == null) {
            rewardAdsSuccess("0",type,true);
            return;
        }

        // Hides the loading dialog before the ad starts loading.
        DialogDismiss();

        if (MyApp.systemInfoBean != null){

            TakuRewardAd rewardAd = MyApp.getInstance().getRewardAd();
            rewardAd.setRewardAdCallBack(new TakuRewardAd.OnRewardCallback() {
                @Override
                public void onAdDismissed(Ad ad, ATAdInfo adInfo) {
                    super.onAdDismissed(ad, adInfo);
                    DialogDismiss();
                    Log.e("TakuRewardAd", "onAdDismissed");
                    // On dismissal the ad's eCPM is passed as money with rewarded false, while
                    // onRewarded passes userData with rewarded true; a subclass may get both calls
                    // for one ad and must tell them apart by the flag.
                    rewardAdsSuccess(adInfo.getEcpm()+"",type,false);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    Log.e("BaseActivity", "reward onAdLoaded22222222222222");
                    DialogDismiss();
                    MyApp.getInstance().getRewardAd().show(BaseActivity.this);
                }

                @Override
                public void onRewarded(Ad ad, String customData, int userData) {
                    // 奖励回调
                    super.onRewarded(ad, type, userData);
                    DialogDismiss();
                    rewardAdsSuccess(userData+"",type,true);
                }

                @Override
                public void onAdLoadedFailed(Ad ad, String msg) {
                    super.onAdLoadedFailed(ad, msg);
                    DialogDismiss();
                }

                @Override
                public void onAdError(String errCode, String errMsg) {
                    super.onAdError(errCode, errMsg);
                    DialogDismiss();
                }

                @Override
                public void onShowedAd(Ad ad, ATAdInfo adInfo) {
                    super.onShowedAd(ad, adInfo);
                    Log.e("TakuRewardAd", "adinfo:" + adInfo.getPlacementId());
                    uploadAdInfo(adInfo);
                    DialogDismiss();
                }

            });

            // Unlike the splash and interstitial methods, this always requests a fresh load and
            // never checks isReady; onAdLoaded then shows the ad.
            rewardAd.load(this, null);
        }

    }


    //激励广告成功，需要根据成功进行什么
    public void rewardAdsSuccess(String money,String id,boolean rewarded){

    }

    /**
     * 激励广告2
     */

    public void showRewardAds(final String type,ProgressDialog progressDialog){

        // Same flow as showRewardAds(String), but the given ProgressDialog is passed untouched to
        // the four-argument rewardAdsSuccess for the subclass to handle.
        if (!MyApp.isNoRisk){
            rewardAdsSuccess("0",type,true,progressDialog);
            return;
        }

        if (MyApp.systemInfoBean == null || MyApp.systemInfoBean.getData() == null) {
            rewardAdsSuccess("0",type,true,progressDialog);
            return;
        }

        DialogDismiss();

        if (MyApp.systemInfoBean != null){

            TakuRewardAd rewardAd = MyApp.getInstance().getRewardAd();
            rewardAd.setRewardAdCallBack(new TakuRewardAd.OnRewardCallback() {
                @Override
                public void onAdDismissed(Ad ad, ATAdInfo adInfo) {
                    super.onAdDismissed(ad, adInfo);
                    DialogDismiss();
                    Log.e("TakuRewardAd", "onAdDismissed");
                    rewardAdsSuccess(adInfo.getEcpm()+"",type,false,progressDialog);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    Log.e("BaseActivity", "reward onAdLoaded22222222222222");
                    DialogDismiss();
                    MyApp.getInstance().getRewardAd().show(BaseActivity.this);
                }

                @Override
                public void onRewarded(Ad ad, String customData, int userData) {
                    // 奖励回调
                    super.onRewarded(ad, customData, userData);
                    DialogDismiss();
                    rewardAdsSuccess(userData+"",type,true,progressDialog);
                }

                @Override
                public void onAdLoadedFailed(Ad ad, String msg) {
                    super.onAdLoadedFailed(ad, msg);
                    DialogDismiss();
                }

                @Override
                public void onAdError(String errCode, String errMsg) {
                    super.onAdError(errCode, errMsg);
                    DialogDismiss();
                }

                @Override
                public void onShowedAd(Ad ad, ATAdInfo adInfo) {
                    super.onShowedAd(ad, adInfo);
                    Log.e("TakuRewardAd", "adinfo:" + adInfo.getPlacementId());
                    uploadAdInfo(adInfo);
                    DialogDismiss();
                }

            });

            rewardAd.load(this, null);
        }

    }


    //激励广告成功，需要根据成功进行什么
    public void rewardAdsSuccess(String money, String id, boolean rewarded, ProgressDialog progressDialog) {

    }



    //上传广告数据
    private void uploadAdInfo(ATAdInfo adInfo){
//        adInfo.getFormat()  广告形式：Native素材广告、Interstitial 插屏
//        RewardedVideo 激励视频、Banner 横幅、Splash 开屏 int adType;广告类型 1: 普通广告 2: 开屏广告 3: 视频广告 4: 插屏广告 5: 信息流广告 6: 全屏视频广告 7: 横幅广告 8: 积分墙广告 9: 线索广告

        String placementId = adInfo.getPlacementId() == null ? "":adInfo.getPlacementId();//广告位id
        // Nullable string fields from the ad info are replaced with "" so the upload never sends
        // null; numeric fields become strings through + "".
        String networkPlacementId=adInfo.getNetworkPlacementId() == null ? "" : adInfo.getNetworkPlacementId();//代码位
        String networkId = adInfo.getNetworkFirmId() + "";//聚合平台id
        String networkName = adInfo.getNetworkName() == null ? "" : adInfo.getNetworkName();//广告平台名称
        String groupId = adInfo.getSegmentId() + "";//组id
        int loadPriority = adInfo.getAdsourceIndex();//加载优先级
        // The eCPM is multiplied by 100 and rounded half-up to a whole number through a BigDecimal
        // built from its string form; for example, 1.235 becomes 123.500 and is sent as "124".
        String ecpm = new BigDecimal(adInfo.getEcpm() + "").multiply(new BigDecimal("100")).setScale(0, RoundingMode.HALF_UP).toString(); //上传分值
        String currency = adInfo.getCurrency() == null ? "" : adInfo.getCurrency();//货币
        String isHeaderBidding = adInfo.isHeaderBiddingAdsource() + "";//是否聚合
        String loadId = adInfo.getShowId() == null ? "" : adInfo.getShowId();//loadId
        String openId = "66666";

        // Maps the SDK format name to the numeric adType codes listed above: Native 5, Banner 7,
        // Interstitial 4, Splash 2, and RewardedVideo or any other format 1.
        String adTypeTemp = adInfo.getFormat();
        String adType = "1";
        switch (adTypeTemp){
            case "Native":
                adType = "5";
                break;
            case "RewardedVideo":
                adType = "1";
                break;
            case "Banner":
                adType = "7";
                break;
            case "Interstitial":
                adType = "4";
                break;
            case "Splash":
                adType = "2";
                break;
            default:
               adType = "1";
               break;
        }

        int networkAdType = adInfo.getAdSourceAdType();
        int bidType = adInfo.getBidType();
        // abFlag "0" fills two argument slots in the upload, and several other fields are sent as
        // empty strings.
        String abFlag = "0";
        String playPriority = "";
        String scenarioId = adInfo.getScenarioId() == null ? "" : adInfo.getScenarioId();// 可能为空
        String ecpm_precision = "";
        String ecpm_level = "";

        // Logs every field with a timestamp, then hands them to the presenter; its reply arrives
        // in adInfo(ResultBean), which does nothing here.
        Log.e("广告回调", "placementId:" + placementId +"---networkPlacementId:" + networkPlacementId + "---networkId:" + networkId + "---networkName:" + networkName + "---groupId" + groupId + "---abFlag:" + abFlag + "---loadPriority:" + loadPriority + "---playPriority:" + playPriority + "---ecpm:" + ecpm + "---currency:" + currency + "---isHeaderBidding："+ isHeaderBidding + "---loadId:" + loadId + "---adType:" + adType + "---networkAdType:" + networkAdType + "---bidType:" + bidType +"---adSourceIndex:"+ abFlag + "---userId----" + openId + "----time:" + System.currentTimeMillis());
        //上传广告信息
        presenter.adInfo(placementId,networkPlacementId,networkId,networkName,groupId,abFlag,loadPriority+"",playPriority,ecpm,currency,isHeaderBidding,loadId,openId,adType,networkAdType+"",scenarioId,ecpm_precision,ecpm_level,bidType+"",abFlag,"");
    }

    /**
     * Does nothing if the dialog hasn't been created yet or is already hidden, so ad callbacks can
     * call it repeatedly.
     */
    public void DialogDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void DialogShow(){
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void loadingInitialSystemInfo(SystemInfoBean systemInfoBean) {
        // Runs on the UI thread so the dialog is hidden from there, and sets the shared
        // MyApp.systemInfoBean that the ad methods check in the same step.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                MyApp.systemInfoBean=systemInfoBean;
            }
        });
    }

    @Override
    public void fail(int msg, String failure) {
        // A failure from any presenter call only hides the loading dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
            }
        });
    }


    /**
     * 当Activity销毁时，从Activity列表中删除
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the dialog before the window goes away, then takes this activity out of the shared
        // list it joined in onCreate.
        DialogDismiss();
        MyApp.activityList.remove(BaseActivity.this);
    }

    /**
     * 广告回调
     */
    @Override
    public void adInfo(ResultBean bean) {

    }
    //游戏列表回调
    @Override
    public void getGameData(GameListBean bean) {

    }

    @Override
    public void loadAdvertisementConfiguration(AdsBean bean) {

    }
    //风控回调
    @Override
    public void getRisk(RiskBean bean) {

    }

    @Override
    public void userTokenSuccess(ResultBean bean) {
        // Both token callbacks write the same "TOKEN" key in SpUtils, so the latest one wins.
        SpUtils.putString(this,"TOKEN",bean.getData());
    }

    @Override
    public void loginUser(TokenBean tokenBean) {
        SpUtils.putString(this,"TOKEN",tokenBean.getData().getToken());
    }
    public void openAds(){

    }
}
