/*
 * Home screen with a game grid and a built-in browser, where most actions first pass through an
 * ad. The grid is filled from presenter.getGameData, and a banner is shown. Tapping a game or
 * submitting a search requests a rewarded ad tagged "adapter" or "search". A valid reward either
 * loads the game URL or shows an interstitial tagged "search", and closing that interstitial runs
 * the search. The game button, the back icon and system back show an interstitial tagged "gofz",
 * and closing it finishes the activity. home and webViewL are toggled as a pair to switch between
 * grid and browser.
 */
package com.dortemex.chronicle.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.bean.HomeUrlListBean;
import com.dortemex.chronicle.contants.Contast;
import com.dortemex.chronicle.ui.adapter.HomeAdapter;
import com.dortemex.chronicle.ui.base.BaseActivity;
import com.dortemex.chronicle.ui.dialog.StartDialog;
import com.dortemex.chronicle.ui.fuzhu.GameListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity {
    private ImageView shantui, left, right, goHome, refresh, more;
    private LinearLayout home, game;
    private ImageView back;
    private EditText search;
    private WebView webView;
    private LinearLayout webViewL;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private HomeAdapter homeAdapter;
    private GameListBean gameListBean;
    /**
     * URL of the last tapped game. It is kept until the reward callback loads it.
     */
    private String dataUrl = "";
    private List<HomeUrlListBean.HomeUrlBean> homeList = new ArrayList<>();
    private StartDialog startDialog;
    private RelativeLayout adsView;
    private long firstTime = 0;
    /**
     * Trimmed query saved until the "search" interstitial closes.
     */
    private String searchTxt = "";

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        goHome = findViewById(R.id.goHome);
        refresh = findViewById(R.id.refresh);
        more = findViewById(R.id.more);
        home = findViewById(R.id.home);
        webViewL = findViewById(R.id.webViewL);
        search = findViewById(R.id.search);
        recyclerView = findViewById(R.id.recyclerView);
        adsView = findViewById(R.id.adsView);
        game = findViewById(R.id.game);
        shantui = findViewById(R.id.shantui);
        back = findViewById(R.id.back);

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initAttr() {
        homeAdapter = new HomeAdapter(homeList);
        // Five columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(homeAdapter);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setInputType(EditorInfo.TYPE_CLASS_TEXT);

        showBannerAds(adsView);
        presenter.getGameData();

    }

    @Override
    public void initAction() {
        // The search action is always consumed. An empty trimmed query only hides the keyboard.
        // The local variable shadows the field, hence MainActivity.this.searchTxt.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    ((InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(search.getWindowToken(), 0);
                    String searchTxt = search.getText().toString().trim();
                    if (!searchTxt.equals("")) {
                        MainActivity.this.searchTxt = searchTxt;
                        showRewardAds("search");
                    }
                    return true;
                }
                return false;
            }
        });
        //回退
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // webView stays null until the first page load, and again after back navigation
                // clears it.
                if (webView != null) {
                    webView.goBack();
                }
            }
        });
        //前进
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    webView.goForward();
                }

            }
        });
        goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only switches visibility; the WebView and its history are kept and reused by the
                // next load.
                home.setVisibility(View.VISIBLE);
                webViewL.setVisibility(View.GONE);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SetActivity.class));
            }
        });


        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInsertAds("gofz");
            }
        });


        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GameListBean.DataBean data) {
                // Overwritten on every tap. The URL is loaded only once the rewarded ad requested
                // by the dialog's look() reports a valid reward.
                dataUrl = data.getGameUrl();
                //显示dialog
                startDialog = new StartDialog(MainActivity.this, data);
                startDialog.setDialogListener(new StartDialog.DialogListener() {
                    @Override
                    public void look() {
                        showRewardAds("adapter");
                    }
                });
                startDialog.show();
            }
        });


        //闪退按钮
        shantui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole process at once, without the normal activity finish path.
                System.exit(0);//结束app进程
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInsertAds("gofz");
            }
        });


    }

    /**
     * Creates the WebView lazily as the only child of webViewL. Later calls reuse it, reapply the
     * settings and load the new URL.
     */
    private void setWebViewH5(String url) {
        if (webView == null) {
            webView = new WebView(this);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            webView.setBackgroundColor(Color.parseColor("#ffffff"));
            webViewL.removeAllViews();
            webViewL.addView(webView);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setVerticalScrollBarEnabled(Boolean.FALSE);
        webView.setHorizontalScrollBarEnabled(Boolean.FALSE);
        WebSettings webSettings = webView.getSettings();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        // Lets some insecure subresources load inside HTTPS pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // file: pages may not read other file URLs or other origins, even though file access
        // itself is allowed above.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);//支持DomStorage
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);/**设置浏览器打开窗口**/
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);/**支持内容重新排版**/
        webSettings.setDisplayZoomControls(true);/**显示缩放控件**/
        webView.loadUrl(url);
        // This client is replaced by the next setWebViewClient call, so its override never handles
        // navigation.
        webView.setWebViewClient(new WebViewClient() {
            //如果没有这个方法的话，当有链接点击的时候系统会调用系统默认浏览器打开，会退出本应用
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The client that stays attached. The default shouldOverrideUrlLoading returns false, so
        // tapped links load in this same WebView, and any SSL error cancels the load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            //ssl错误
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时不继续加载
            }

            //接收错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }


    /**
     * Accepts an optional http/https scheme, dot-separated labels of word characters or hyphens,
     * an optional port and an optional whitespace-free path. "example.com/a" matches. "localhost"
     * fails for lacking a dot, and "cat videos" fails on the space.
     */
    public static boolean isValid(String url) {
        String regex = "^(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/[^\\s]*)?$";
        return Pattern.matches(regex, url);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Intercepted only while the browser is shown. It steps back through history; when none is
        // left, it destroys the WebView and returns to the grid, and the next load builds a new
        // one. The event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (home.getVisibility() == View.GONE) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.destroy();
                    webView = null;
                    home.setVisibility(View.VISIBLE);
                    webViewL.setVisibility(View.GONE);
                }
                return true;
            }

        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void getGameData(GameListBean bean) {
        super.getGameData(bean);
        // The list is replaced and the grid refreshed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameListBean = bean;
                homeAdapter.setList(gameListBean.getData());
                homeAdapter.notifyDataSetChanged();

            }
        });
    }


    @Override
    public void rewardAdsSuccess(String adType, String tag, boolean isrewardValidity) {
        super.rewardAdsSuccess(adType, tag, isrewardValidity);
        // Without a valid reward nothing happens. "search" shows an interstitial first, and the
        // query runs when it closes. "adapter" closes the dialog, switches to the browser and
        // loads dataUrl.
        if (isrewardValidity) {
            if (tag.equals("search")) {
                showInsertAds("search");
            } else if (tag.equals("adapter")) {
                if (startDialog != null && startDialog.isShowing()) {
                    startDialog.dismiss();
                }
                home.setVisibility(View.GONE);
                webViewL.setVisibility(View.VISIBLE);
                setWebViewH5(dataUrl);
            }
        }
    }

    @Override
    public void InsertAdsClose(String ins) {
        super.InsertAdsClose(ins);
        // Tags other than "gofz" and "search" are ignored.
        if (ins.equals("gofz")) {
            finish();
        } else if (ins.equals("search")) {
            searchTxt(searchTxt);
        }
    }

    private void searchTxt(String url) {
        home.setVisibility(View.GONE);
        webViewL.setVisibility(View.VISIBLE);
        if (isValid(url)) {
            setWebViewH5(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url);
        } else {
            setWebViewH5(Contast.URL + Uri.encode(url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView and clears the field so no later call uses a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // System back does not close the screen at once; it finishes only after the "gofz"
        // interstitial is closed.
        showInsertAds("gofz");
    }
}
