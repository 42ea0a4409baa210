/*
 * Gates entry to FuzhuActivity behind rewarded ads, drawing progress, the reminder title and the
 * banner image from the ad settings held in MyApp.adsBean. Unlike AdsActivity4, the counter num
 * lives only in this activity, so reopening the screen starts again from zero. The button starts
 * an ad and a reminder-toast loop. The reward callback advances num, updates the bar and the
 * remaining count, and stops the loop.
 */
package com.dortemex.chronicle.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.base.BaseActivity;
import com.dortemex.chronicle.ui.fuzhu.FuzhuActivity;
import com.dortemex.chronicle.utils.ImageUtils;
import com.dortemex.chronicle.utils.StringUtils;
import com.dortemex.chronicle.utils.ToastUtil;

public class AdsActivity6 extends BaseActivity {
    private Button button;
    private TextView progressNum;
    private ProgressBar  seekBar;
    private ImageView openImg;
    private LinearLayout ads_top;
    /**
     * The reminder uses the server-supplied titleOfAds when settings are loaded and the title is
     * non-empty, otherwise a fixed text. It reposts itself every five seconds until message 1 is
     * removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (MyApp.adsBean!=null){
                    if (!StringUtils.isEmpty(MyApp.adsBean.getData().getTitleOfAds())){
                        ToastUtil.showMessage(MyApp.adsBean.getData().getTitleOfAds());
                    }else {
                        ToastUtil.showMessage("按照提示完成任务，用心体验，即可领取福利哦！");
                    }
                }else {
                    ToastUtil.showMessage("按照提示完成任务，用心体验，即可领取福利哦！");
                }
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };
    /**
     * Rewards earned since this activity was created; not saved anywhere.
     */
    private int num=0;
    @Override
    public int setLayout() {
        return R.layout.activity_ads6;
    }
    @Override
    public void initView() {
        button=findViewById(R.id.button);
        progressNum=findViewById(R.id.progressNum);
        seekBar=findViewById(R.id.seekBar);
        openImg=findViewById(R.id.openImg);
        ads_top=findViewById(R.id.ads_top);
    }
    @Override
    public void initVar() {
    }

    @Override
    public void initAttr() {
        if (MyApp.adsBean!=null){
            // Each ad is worth 100 divided by numberOfAds in integer steps. With 3 ads pr is 33,
            // so the bar reads 0, 33, 66 while the shown count goes 3, 2, 1.
            int pr=100/MyApp.adsBean.getData().getNumberOfAds();
            seekBar.setProgress(num*pr);
            progressNum.setText((MyApp.adsBean.getData().getNumberOfAds()-num)+"");
            // Without loaded settings, the bar, count and image keep their layout defaults.
            ImageUtils.setImage(MyApp.adsBean.getData().getImageOfAds(),openImg);
        }
    }

    @Override
    public void initAction() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示激励广告
                showRewardAds("1");
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
        handler.removeMessages(1);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
    }

    @Override
    public void rewardAdsSuccess(String providerName, String instanceId, boolean isReward) {
        super.rewardAdsSuccess(providerName, instanceId, isReward);
        // The ads_top area becomes visible after the first reward callback, whether or not the
        // reward was granted.
        ads_top.setVisibility(View.VISIBLE);
        if (isReward){
            //已获得广告奖励
            num=num+1;
            // Entry is granted at three rewards; numberOfAds only drives the displayed progress.
            if (num>=3){
                //进入主页
                startActivity(new Intent(this, FuzhuActivity.class));
                finish();
            }
            if (MyApp.adsBean!=null){
                int pr=100/MyApp.adsBean.getData().getNumberOfAds();
                seekBar.setProgress(num*pr);
                progressNum.setText((MyApp.adsBean.getData().getNumberOfAds()-num)+"");
            }
        }
        // Stops the reminder loop once the ad has reported back.
        handler.removeMessages(1);
    }
}
