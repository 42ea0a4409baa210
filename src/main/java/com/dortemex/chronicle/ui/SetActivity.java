/*
 * Settings screen with a user-center title and rows that close the screen, open the agreement and
 * about pages, clear the app cache directory, and start a rewarded ad. BaseActivity's onCreate
 * calls initVar, setLayout, initView, initAttr and initAction in that order, so the views bound in
 * initView are ready when initAttr and initAction use them. Opening the screen also requests a
 * native ad into adsView and an interstitial ad with an empty type.
 */
package com.dortemex.chronicle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeView;
import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.base.BaseActivity;
import com.dortemex.chronicle.utils.StringUtils;
import com.dortemex.chronicle.utils.ToastUtil;

import java.io.File;

//设置页面
public class SetActivity extends BaseActivity{
    private ImageView back;
    private TextView title;
    private LinearLayout clean,about,agreement,look;
    private ATNativeView adsView;

    @Override
    public void initVar() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        clean = findViewById(R.id.clean);
        about = findViewById(R.id.about);
        agreement = findViewById(R.id.agreement);
        look = findViewById(R.id.look);
        adsView = findViewById(R.id.adsView);
    }

    @Override
    public void initAttr() {
        title.setText("用户中心");
        // The rewarded-ad row is hidden when no system info has been loaded yet or its
        // rewarded-video ad id is empty, so the row only appears when there is an ad id to
        // request.
        if (MyApp.systemInfoBean == null){
            look.setVisibility(View.GONE);
        } else if (MyApp.systemInfoBean != null && StringUtils.isEmpty(MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd())){
            look.setVisibility(View.GONE);
        }
    }

    @Override
    public void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SetActivity.this,AgreementActivity.class));
            }
        });

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // listFiles returns null if the cache directory can't be read, and the check
                    // below treats that as nothing to clean; any exception skips the success
                    // toast.
                    File[] files = getCacheDir().listFiles();
                    if(files!=null){
                        for (File f : files) {
                            delete(f);
                        }
                    }
                    ToastUtil.showMessage("清理成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        about .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SetActivity.this,AboutActivity.class));
            }
        });

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" is handed back unchanged to rewardAdsSuccess when the reward flow ends.
                showRewardAds("1");
            }
        });


        showNativeAds(adsView);
        showInsertAds("");
    }

    @Override
    protected void onResume() {
        // BaseActivity shows its loading dialog at the end of onCreate, which runs before
        // onResume, so this hides it once the screen is visible.
        super.onResume();
        DialogDismiss();
    }

    //文件夹先清空再删除
    private static void delete(File file) {
        // Depth-first: a directory's children go first because File.delete fails on a non-empty
        // directory, while for a plain file listFiles returns null and only the file itself is
        // removed; the boolean result of delete is not checked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
