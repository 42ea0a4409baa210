/*
 * Screen that lists entries fetched through the presenter and chains dialogs and ads around them,
 * with most steps resumed from base-class ad callbacks keyed by place strings. A second after
 * setup the handler shows an "open" interstitial, and InsertAdsClose for "open" opens the
 * JiHuoDialog, whose button asks for a "jihuo" reward ad. Tapping a row stores its bean, opens a
 * StartDialog and asks for an "adapter" reward ad; the reward callback closes that dialog and
 * shows an "adapter" interstitial, and closing that opens the parameter dialog for the stored
 * bean. The parameter dialog's confirm opens a ProgressDialog whose reward ad advances its
 * progress.
 */
package com.dortemex.chronicle.ui.fuzhu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNativeView;
import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.MainActivity;
import com.dortemex.chronicle.ui.MyApp;
import com.dortemex.chronicle.ui.base.BaseActivity;
import com.dortemex.chronicle.ui.dialog.JiHuoDialog;
import com.dortemex.chronicle.ui.dialog.ProgressDialog;
import com.dortemex.chronicle.ui.dialog.StartDialog;
import com.dortemex.chronicle.ui.dialog.TipDialog;
import com.dortemex.chronicle.utils.ClipboardUtils;
import com.dortemex.chronicle.utils.SpUtils;
import com.dortemex.chronicle.utils.ToastUtil;

public class FuzhuActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MainAdapter mainAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout zixun;
    private GameListBean gameListBean;
    private GameListBean.DataBean dataBean;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always toasts because the current epoch time is far more than 2000 ms past 0.
     */
    private long firstTime = 0;
    private ATNativeView adsView;
    private StartDialog startDialog;
    private TextView title;
    private JiHuoDialog jiHuoDialog;

    // Shows the opening interstitial once the delayed message arrives
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is sent to this handler, from initAttr with a 1000 ms delay.
            if (msg.what == 1) {
                showInsertAds("open");
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_fuzhu;
    }

    @Override
    public void initVar() {
        // Stores 0 under the adsNum preference key on every setup of this screen.
        SpUtils.putInt(this, "adsNum", 0);
    }

    @Override
    public void initView() {
        this.recyclerView = this.findViewById(R.id.recyclerView);
        this.zixun = this.findViewById(R.id.zixun);
        this.title = this.findViewById(R.id.title);
        this.adsView = findViewById(R.id.adsView);
    }

    @Override
    public void initAttr() {
        this.mainAdapter = new MainAdapter();
        this.linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.recyclerView.setAdapter(this.mainAdapter);

        // The result comes back through getGameData(GameListBean) below, which fills the adapter.
        presenter.getGameData();

        // Message 1 makes the handler show the "open" interstitial one second later, and its close
        // leads on to the JiHuoDialog.
        handler.sendEmptyMessageDelayed(1,1000);

        showNativeAds(this.adsView);
    }

    @Override
    public void initAction() {
        this.mainAdapter.setOnItemClickListener((view, position, bean) -> {
            // Kept so that the "adapter" interstitial close, which arrives later through
            // InsertAdsClose, knows which entry to open the parameter dialog for.
            dataBean = bean;
            startDialog = new StartDialog(FuzhuActivity.this,bean);
            startDialog.setDialogListener(() -> {
                showRewardAds("adapter");
            });

            startDialog.show();
        });

        this.zixun.setOnClickListener(v -> {
            showInsertAds("gozx");
        });

        this.title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Shows the device value from MyApp.riskBean; confirming copies that same value to
                // the clipboard under the given label.
                TipDialog tipDialog = new TipDialog(FuzhuActivity.this, "提示",MyApp.riskBean.getData().getDeviceVal());
                tipDialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void sure() {
                        ClipboardUtils.clip(FuzhuActivity.this,MyApp.riskBean.getData().getDeviceVal(),"用户设备ID");
                    }

                    @Override
                    public void close() {

                    }
                });
                tipDialog.show();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void getGameData(GameListBean bean) {
        super.getGameData(bean);
        // The list is replaced and fully redrawn on the main thread, whichever thread delivers the
        // result; notifyDataSetChanged rebinds every row, which also refreshes the positions
        // captured in the row click handlers.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameListBean = bean;
                mainAdapter.setList(gameListBean.getData());
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {  // 如果两次按键时间间隔大于2000毫秒，则不退出
                ToastUtil.showMessage("再按一次退出程序");
                firstTime = secondTime;
                return true;
            } else {
                // Second press within 2000 ms: for example, a first press at t=50000 sets
                // firstTime, and a press at t=51200 gives 1200, so the process ends via
                // System.exit instead of the activity finishing.
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        DialogDismiss();
    }

    @Override
    public void rewardAdsSuccess(String gethandle, String place, boolean rewardStatus, ProgressDialog dialog) {
        super.rewardAdsSuccess(gethandle, place, rewardStatus, dialog);
        dialog.setProgress();
    }

    @Override
    public void rewardAdsSuccess(String place, String flag, boolean isShowAds) {
        super.rewardAdsSuccess(place, flag, isShowAds);

        // Nothing happens unless isShowAds is true. For "jihuo" the interstitial is shown only if
        // the JiHuoDialog is still on screen, while for "adapter" it is shown even if the
        // StartDialog is already gone.
        if (isShowAds){
            if (flag.equals("jihuo")) {
                if (jiHuoDialog != null && jiHuoDialog.isShowing()){
                    jiHuoDialog.dismiss();
                    showInsertAds(flag);
                }
            } else if (flag.equals("adapter")) {
                if (startDialog != null && startDialog.isShowing()){
                    startDialog.dismiss();
                }
                showInsertAds(flag);
            }
        }
    }

    @Override
    public void InsertAdsClose(String type) {
        super.InsertAdsClose(type);
        // Each branch matches one place string that this class passes to showInsertAds, so the
        // close of each interstitial continues its own flow; other types do nothing here.
        if (type.equals("open")){
            showOpenDialog();
        } else if (type.equals("jihuo")){
            ToastUtil.showMessage("激活成功");
        } else if (type.equals("gozx")){
            startActivity(new Intent(FuzhuActivity.this,MainActivity.class));
        } else if (type.equals("adapter")){
            // dataBean is null only if no row has been tapped yet.
            if (dataBean != null){
                showAdapterDialog(dataBean);
            }
        }
    }

    /**
     * Builds a new JiHuoDialog on each call and keeps it in jiHuoDialog so the "jihuo" reward
     * callback can check and dismiss it; its listener also fills the dialog's native ad view.
     */
    private void showOpenDialog() {
        jiHuoDialog = new JiHuoDialog(FuzhuActivity.this);
        jiHuoDialog.setJiHuoListener(new JiHuoDialog.JiHuoListener() {
            @Override
            public void onClick() {
                showRewardAds("jihuo");
            }

            @Override
            public void onLoadNative(ATNativeView atNativeView) {
                showNativeAds(atNativeView);
            }
        });
        jiHuoDialog.show();
    }

    /**
     * Confirming the parameter dialog leaves it open and opens a ProgressDialog on top; that
     * dialog's look button requests a reward ad with place "1" and the dialog itself, and its sure
     * button ends the process.
     */
    private void showAdapterDialog(GameListBean.DataBean bean){
        SetParameterDialog setParameterDialog = new SetParameterDialog(FuzhuActivity.this,bean);
        setParameterDialog.setDialogListener(new SetParameterDialog.DialogListener() {
            @Override
            public void sure() {
                ProgressDialog progressDialog = new ProgressDialog(FuzhuActivity.this);
                progressDialog.setDialogListener(new ProgressDialog.DialogListener() {
                    @Override
                    public void sure() {
                        System.exit(0);
                    }

                    @Override
                    public void look() {
                        showRewardAds("1",progressDialog);
                    }
                });
                progressDialog.show();
            }
        });
        setParameterDialog.show();
    }
}
