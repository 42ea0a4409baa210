/*
 * About screen built from BaseActivity's hooks: initView finds the back button, title, version
 * text and ad view, and initAttr fills in the title and the app's version name. initAction makes
 * back close the screen and shows a native ad in the ad view. initAttr and initAction use the
 * views found in initView, so they must run after it.
 */
package com.dortemex.chronicle.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeView;
import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.base.BaseActivity;

//关于我们
public class AboutActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private TextView version;
    private ATNativeView adsView;

    @Override
    public int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        version = findViewById(R.id.version);
        adsView = findViewById(R.id.adsView);
    }

    @Override
    public void initAttr() {
        title.setText("关于我们");
        try {
            // Reads the version name from this app's own package info; if the lookup fails, the
            // stack trace is printed and the version text stays as it was.
            version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showNativeAds(adsView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return of the screen to the front calls BaseActivity's DialogDismiss.
        DialogDismiss();
    }
}
