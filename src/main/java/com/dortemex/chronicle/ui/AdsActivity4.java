/*
 * Gates entry to FuzhuActivity behind three rewarded ads, keeping the count of completed ads in
 * SpUtils under adsNum so progress survives restarts. Tapping the image starts an ad through
 * BaseActivity. Two seconds later a reminder toast begins, repeating every five seconds until the
 * screen resumes, is destroyed, or the ad reports back.
 */
package com.dortemex.chronicle.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.base.BaseActivity;
import com.dortemex.chronicle.ui.fuzhu.FuzhuActivity;
import com.dortemex.chronicle.utils.SpUtils;
import com.dortemex.chronicle.utils.ToastUtil;

public class AdsActivity4 extends BaseActivity{
    private ImageView start;
    private TextView button;
    /**
     * Message 1 reposts itself, so the reminder keeps showing until removeMessages(1) is called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtil.showMessage2("制作不易，请根据提示完成三个广告即可免费使用");
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };
    @Override
    public int setLayout() {
        return R.layout.activity_ads4;
    }
    @Override
    public void initView() {
        start=findViewById(R.id.start);
        button=findViewById(R.id.button);
    }
    @Override
    public void initVar() {
    }

    @Override
    public void initAttr() {
        // A stored count of three or more skips the ads at once; for a count of 1 the label reads
        // that two videos remain.
        int num=SpUtils.getInt(this,"adsNum",0);
        if (num>=3){
            //直接进入主页
            startActivity(new Intent(this, FuzhuActivity.class));
            finish();
        }
        // The label stays hidden until the first reward callback makes it visible.
        button.setVisibility(View.GONE);
        button.setText("还差"+(3-num)+"个视频即可进入免费使用");
    }

    @Override
    public void initAction() {
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示激励广告
                showRewardAds("1");;
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
        // Coming back from the ad screen stops the reminder loop.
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
        handler.removeMessages(1);
        if (isReward){
            //已获得广告奖励

            Log.e("看完广告","看完广告");
            //记录广告次数
            int num=SpUtils.getInt(this,"adsNum",0);
            num=num+1;
            SpUtils.putInt(this,"adsNum",num);
            int num2=SpUtils.getInt(this,"adsNum",0);
            button.setText("还差"+(3-num2)+"个视频即可进入免费使用");
            if (num2>=3){
                Log.e("看完广告","进入主页");
                //进入主页
                startActivity(new Intent(this, FuzhuActivity.class));
                finish();
            }
        }
        // Shown whether or not the reward was granted.
        button.setVisibility(View.VISIBLE);
    }
}
