/*
 * Shows the launch screen with a timed progress bar and decides which screen opens next. initAttr
 * checks the network and requests the ad configuration. loadAdvertisementConfiguration stores that
 * configuration in MyApp and chains the system-info request, whose callback sets up the ad SDK and
 * starts the device risk lookup. getRisk then either shows the opening ad or calls goMain.
 * Meanwhile the handler ticks every 100 ms and calls goMain after 7000 ms, unless goMain, openAds
 * or OpenSuccess removes the pending tick first. The jump flag lets goMain navigate only once.
 */
package com.dortemex.chronicle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.bean.AdsBean;
import com.dortemex.chronicle.bean.ResultBean;
import com.dortemex.chronicle.bean.RiskBean;
import com.dortemex.chronicle.bean.SystemInfoBean;
import com.dortemex.chronicle.bean.TokenBean;
import com.dortemex.chronicle.ui.base.BaseActivity;
import com.dortemex.chronicle.ui.fuzhu.FuzhuActivity;
import com.dortemex.chronicle.utils.ImageUtils;
import com.dortemex.chronicle.utils.SmRiskUtils;
import com.dortemex.chronicle.utils.SpUtils;
import com.dortemex.chronicle.utils.StringUtils;
import com.dortemex.chronicle.utils.ToastUtil;

public class LaunchActivity extends BaseActivity {
    private ProgressBar progressBar;
    private FrameLayout openView;
    private ImageView loadImg;
    private LinearLayout logo;
    /**
     * Cleared on the first goMain call so later calls neither start another activity nor call
     * finish again.
     */
    boolean jump = true;
    /**
     * Countdown length in milliseconds; time / 100 = 70 is the divisor that turns elapsed time
     * into a 0–100 progress value.
     */
    private final int time = 7000;
    /**
     * Elapsed milliseconds, grown by 100 on each handled tick.
     */
    private int time_ = 0;
    boolean isJump;
    /**
     * Kept in a field once initAliyunDevice creates it; its listener passes the device id to the
     * presenter.
     */
    private SmRiskUtils smRiskUtils;

    @Override
    public int setLayout() {
        return R.layout.activity_launch;
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        loadImg = findViewById(R.id.loadImg);
        logo = findViewById(R.id.logo);
        openView = findViewById(R.id.openView);

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initAttr() {
        // Without a network no request is sent, so only the countdown leaves this screen. goMain
        // then finds adsBean null, asks for system info and opens FuzhuActivity.
        if (!isNetwork()) {
            ToastUtil.showMessage("网络未连接");
            return;
        }
        presenter.loadAdvertisementConfiguration();

    }

    @Override
    public void initAction() {
        // Starts the countdown with a 100 ms delay; each handled tick schedules the next one.
        // LOOKADS is stored as false on every launch.
        handler.sendEmptyMessageDelayed(2, 100);
        SpUtils.putBoolean(LaunchActivity.this, "LOOKADS", false);
    }


    //检测网络连接
    private boolean isNetwork() {
        // Returns true only when the active network uses Wi-Fi or cellular transport and declares
        // internet capability. No active network, or any other transport, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // 确保是Wi-Fi连接
                return hasInternetConnection(connectivityManager);
            } else if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // 确保是移动网络连接
                return hasInternetConnection(connectivityManager);
            }
        }
        return false;
    }

    /**
     * Queries the active network again and checks NET_CAPABILITY_INTERNET. That flag says the
     * network claims internet access, not that it was validated.
     */
    public boolean hasInternetConnection(ConnectivityManager connectivityManager) {

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Arrives after the system-info request chained from loadAdvertisementConfiguration. It
     * preloads ads from the AD section first, then starts the risk lookup, so getRisk follows
     * later.
     */
    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean) {
        super.loadingInitialSystemInfo(bean);
        initAds(bean.getData().getAd());
        initAliyunDevice();
    }

    @Override
    public void loginUser(TokenBean bean) {
        super.loginUser(bean);

    }

    @Override
    public void getRisk(RiskBean bean) {
        // Stored globally before the UI hop so goMain and other screens can read it.
        MyApp.riskBean = bean;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty status leaves isNoRisk at its previous value, which defaults to true,
                // so that user is treated as non-risk.
                if (!StringUtils.isEmpty(bean.getData().getRiskStatus())) {
                    //风险等级为"1"时视为风险用户
                    MyApp.isNoRisk = !bean.getData().getRiskStatus().equals("1");
                }
                Log.e("风险识别请求10", ""+ MyApp.isNoRisk);
                System.out.println("查找时间-开始请求广告：" + System.currentTimeMillis() + "");
                // Non-risk users see the opening ad in openView. Risk users go straight to goMain,
                // which also stops the countdown.
                if (MyApp.isNoRisk) {
                    showOpenAds(true, openView);
                    return;
                }
                goMain();
            }
        });
    }

    @Override
    public void fail(int code, String message) {
    }


    @Override
    public void userTokenSuccess(ResultBean bean) {
    }

    @Override
    public void loadAdvertisementConfiguration(AdsBean bean) {
        // Stored first because goMain reads statusType from it. Only after that is the system-info
        // request fired.
        MyApp.adsBean = bean;
        presenter.loadingInitialSystemInfo();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With an open-screen image URL, the default logo is hidden and the image is
                // loaded into loadImg. Otherwise the logo stays.
                if (!StringUtils.isEmpty(bean.getData().getOpenScreenImage())) {
                    logo.setVisibility(View.GONE);
                    ImageUtils.setImage(bean.getData().getOpenScreenImage(), loadImg);
                }
            }
        });
    }

    @Override
    public void goMain() {
        // The bar is forced to full, and the pending tick is removed so the countdown cannot call
        // this method again.
        progressBar.setProgress(100);
        handler.removeMessages(2);
        if (jump) {
            jump = false;
            //根据后台的type判断跳转的界面
            if (MyApp.adsBean != null && MyApp.adsBean.getData().getStatusType().equals("3")) {
                if (!MyApp.isNoRisk) {//风险用户
                    startActivity(new Intent(LaunchActivity.this, FuzhuActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(LaunchActivity.this, AdsActivity6.class));
                    finish();
                }

            } else {
                // With no configuration loaded, the system-info request is still fired just before
                // this screen is left.
                if (MyApp.adsBean == null) {
                    presenter.loadingInitialSystemInfo();
                }

                startActivity(new Intent(LaunchActivity.this, FuzhuActivity.class));
                finish();
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity, so ticks run on the UI thread.
     * Example: after 35 ticks time_ is 3500 and progress is 3500 / 70 = 50. At 70 ticks time_
     * reaches 7000 and goMain runs instead of rescheduling.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                time_ += 100;
                Log.e("进度条", "" + (time_ / (time / 100)));
                progressBar.setProgress((time_ / (time / 100)));
                if (time_ >= time) {
                    goMain();
                } else {
                    handler.sendEmptyMessageDelayed(2, 100);
                }
            }

        }
    };


    /**
     * Stops the countdown so it cannot navigate away while the opening ad is on screen.
     */
    @Override
    public void openAds() {
        super.openAds();
        isJump = true;
        handler.removeMessages(2);
        logo.setVisibility(View.GONE);
    }


    @Override
    public void OpenSuccess() {
        super.OpenSuccess();
        handler.removeMessages(2);
        logo.setVisibility(View.GONE);
    }


    /**
     * The listener is registered before getBoxId is called, so the returned id reaches
     * presenter.getRisk, whose answer comes back in getRisk.
     */
    private void initAliyunDevice() {
        smRiskUtils = new SmRiskUtils();
        smRiskUtils.setSmRiskListence(new SmRiskUtils.SmRiskListence() {
            @Override
            public void getBoxId(String boxId) {
                presenter.getRisk(boxId);
            }
        });
        smRiskUtils.getBoxId();

    }

    /**
     * A null AD section skips everything. initAdSdk can leave the ad objects null when no app id
     * is given, hence the null checks. Only the interstitial and rewarded ads are preloaded here.
     */
    private void initAds(SystemInfoBean.AD bean) {
        if (bean != null) {
            MyApp.getInstance().initAdSdk(bean);
            if (MyApp.getInstance().getInsertAd() != null){
                MyApp.getInstance().getInsertAd().load(this,null);
            }
            if (MyApp.getInstance().getRewardAd() != null){
                MyApp.getInstance().getRewardAd().load(this,null);

            }
        }
    }

    /**
     * Drops any pending tick so the handler cannot call goMain or touch the progress bar after
     * this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}
