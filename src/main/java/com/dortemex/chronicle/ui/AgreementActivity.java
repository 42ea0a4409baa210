/*
 * Shows the privacy agreement page in an in-app WebView, with a back button that closes the
 * screen. The page loads when initAction runs. Links tapped inside it load in the same WebView
 * instead of an external browser.
 */
package com.dortemex.chronicle.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
    private WebView webView;
    private ImageView back;
    private TextView title;
    /**
     * Fixed page address, loaded by setWebViewH5.
     */
    private String url="https://privacy.example/privacy-policy.html";
    @Override
    public int setLayout() {
        return R.layout.activity_agreement;
    }
    @Override
    public void initVar() {
        // Sets the activity title from the intent's title extra; the visible header text is set
        // separately in initAttr to a fixed value.
        setTitle(getIntent().getStringExtra("title"));
    }
    @Override
    public void initView() {
        webView=findViewById(R.id.webView);
        back=findViewById(R.id.back);
        title=findViewById(R.id.title);
    }

    @Override
    public void initAttr() {
        title.setText("隐私协议");
    }

    @Override
    public void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //加载网页页面
        setWebViewH5(url);
    }    /**
     * 加载网页Url
     */
    private void setWebViewH5(String url) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        // Overview mode loads the page zoomed out so its width fits the WebView.
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true); //支持js
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                // Returning true tells the WebView the navigation was handled, because the URL was
                // already loaded into this same view.
                return true;
            }
        });
        webView.loadUrl(url);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any BaseActivity dialog each time the screen returns to the foreground.
        DialogDismiss();
    }
}
