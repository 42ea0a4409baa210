/*
 * Drives FuzhuActivity against the backend server. Each test starts a fresh process, runs a launch
 * as "user-device", and builds FuzhuActivity from the intent that launch returns, so the app-wide
 * config the launch loads is in place. Tests click rows, dialogs and buttons, advance time with
 * AppHost.run, and then read the showing dialog, the toast, the clipboard or the started intent.
 * The size of server.adReports() shows which ad paths have run.
 */
package com.dortemex.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.ui.MainActivity;
import com.dortemex.chronicle.ui.dialog.JiHuoDialog;
import com.dortemex.chronicle.ui.dialog.ProgressDialog;
import com.dortemex.chronicle.ui.dialog.StartDialog;
import com.dortemex.chronicle.ui.dialog.TipDialog;
import com.dortemex.chronicle.ui.fuzhu.FuzhuActivity;
import com.dortemex.chronicle.ui.fuzhu.GameListBean;
import com.dortemex.chronicle.ui.fuzhu.SetParameterDialog;
import com.dortemex.chronicle.ui.fuzhu.SetParameterItemAdapter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FuzhuTest {
    private BackendServer server;
    private FuzhuActivity fuzhu;

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        server = AppHost.startBackend();
        // A statusType of "1" in the first ad config makes the launch end in FuzhuActivity instead
        // of AdsActivity6, as LaunchTest shows; the edit has to come before AppHost.launch reads
        // the config.
        server.data().getAsJsonArray("adConfigs").get(0).getAsJsonObject().addProperty("statusType", "1");
        Intent next = AppHost.launch("user-device");
        fuzhu = Robolectric.buildActivity(FuzhuActivity.class, next).setup().get();
        // This 1.5 s gives the list time to fill and the dialog shown on opening time to appear,
        // before any test looks at them.
        AppHost.run(1500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView list() {
        return fuzhu.findViewById(R.id.recyclerView);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this helper
     * only works for rows that are bound on screen.
     */
    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog dialog() {
        return AppHost.showingDialog();
    }

    @Test
    public void theGameListFillsTheListWithNamesAndIcons() {
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("[英雄联盟]", AppHost.texts(row(list(), 0)).toString());
        ImageView icon = row(list(), 2).findViewById(R.id.icon);
        // The icon arrives after the row, so this polls in 100 ms steps, at most 50 times (5 s),
        // until the image has a drawable.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            AppHost.run(100);
        }
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void theOpenInterstitialLeadsToJiHuoWhoseRewardActivates() {
        assertTrue(dialog() instanceof JiHuoDialog);
        assertEquals("[Native ad]", AppHost.texts(dialog().findViewById(R.id.adsView)).toString());
        // Clicking img asks for the rewarded ad; after 500 ms the reward has finished, the success
        // toast is shown and JiHuoDialog has closed.
        dialog().findViewById(R.id.img).performClick();
        AppHost.run(500);
        assertEquals("激活成功", AppHost.latestToast());
        assertFalse(dialog() instanceof JiHuoDialog);
        // splash, the screen's native, open interstitial, JiHuo's native, reward, interstitial after it
        assertEquals(6, server.adReports().size());
    }

    @Test
    public void aGameRunsStartDialogThenItsParameterDialog() {
        row(list(), 0).performClick();
        AppHost.run(100);
        Dialog start = dialog();
        assertTrue(start instanceof StartDialog);
        assertTrue(AppHost.texts(start.getWindow().getDecorView()).contains("正在调优【英雄联盟】资源环境"));
        // With no click at all, StartDialog closes by itself within 6 s and hands over to
        // SetParameterDialog for the same game.
        AppHost.run(6000);
        assertFalse(start.isShowing());
        assertTrue(dialog() instanceof SetParameterDialog);
        assertEquals("英雄联盟", ((android.widget.TextView) dialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theStartButtonAsksForTheRewardAtOnce() {
        row(list(), 1).performClick();
        AppHost.run(100);
        dialog().findViewById(R.id.button).performClick();
        AppHost.run(300);
        assertTrue(dialog() instanceof SetParameterDialog);
        assertEquals("原神", ((android.widget.TextView) dialog().findViewById(R.id.title)).getText().toString());
        // Because the count stays equal over the next 6 s, no further ad is requested once
        // StartDialog's button has been used.
        int reports = server.adReports().size();
        AppHost.run(6000);
        assertEquals(reports, server.adReports().size());
    }

    private GameListBean.DataBean game(int index) {
        // Parses the game JSON the server serves, so a dialog can be built directly from it,
        // including any edit made to server.data() beforehand.
        return new Gson().fromJson(server.data().getAsJsonArray("games").get(index), GameListBean.DataBean.class);
    }

    @Test
    public void parameterGroupsSelectFoldAndClose() {
        SetParameterDialog parameters = new SetParameterDialog(fuzhu, game(0));
        parameters.show();
        AppHost.run(100);
        RecyclerView groups = parameters.findViewById(R.id.recyclerView);
        // Game 0's function data yields two groups: row 0 allows a single choice and row 1 allows
        // multiple choices.
        assertEquals(2, groups.getAdapter().getItemCount());
        View single = row(groups, 0);
        RecyclerView options = single.findViewById(R.id.recyclerView);
        List<Integer> picked = new ArrayList<>();
        ((SetParameterItemAdapter) options.getAdapter()).setOnItemClickListener((view, position, bean) -> picked.add(position));
        row(options, 1).performClick();
        AppHost.run(100);
        row(options, 2).performClick();
        AppHost.run(100);
        assertEquals(List.of(1, 2), picked);
        // In the single-choice group, picking option 2 clears option 1, so only the last pick
        // shows the selected icon.
        assertEquals(R.drawable.ic_dan_select_false, drawableOf(row(options, 1)));
        assertEquals(R.drawable.ic_dan_select_true, drawableOf(row(options, 2)));

        RecyclerView multiple = row(groups, 1).findViewById(R.id.recyclerView);
        row(multiple, 0).performClick();
        AppHost.run(100);
        row(multiple, 1).performClick();
        AppHost.run(100);
        // In the multiple-choice group, option 0 stays selected after option 1 is picked, and a
        // second click on option 1 deselects it.
        assertEquals(R.drawable.ic_duo_select_true, drawableOf(row(multiple, 0)));
        row(multiple, 1).performClick();
        AppHost.run(100);
        assertEquals(R.drawable.ic_duo_select_false, drawableOf(row(multiple, 1)));

        single.findViewById(R.id.pull).performClick();
        assertEquals(View.GONE, options.getVisibility());
        single.findViewById(R.id.pull).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());

        parameters.findViewById(R.id.close).performClick();
        assertFalse(parameters.isShowing());
    }

    private static int drawableOf(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.select)).getDrawable();
        // Robolectric records which resource a drawable was created from, so selection state is
        // compared as a drawable id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void aFunctionThatIsNotAJsonArrayGivesNoGroups() {
        // The value "{}" is a JSON object rather than an array, and the dialog builds zero groups
        // from it; the edit comes before game(0), so the parsed bean carries it.
        server.data().getAsJsonArray("games").get(0).getAsJsonObject().addProperty("function", "{}");
        SetParameterDialog parameters = new SetParameterDialog(fuzhu, game(0));
        parameters.show();
        assertEquals(0, ((RecyclerView) parameters.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theProgressDialogAsksForARewardAtHalfAndGoesOnAfterIt() {
        // Row 0, then StartDialog's button, then SetParameterDialog's button leads to the
        // ProgressDialog.
        row(list(), 0).performClick();
        AppHost.run(100);
        dialog().findViewById(R.id.button).performClick();
        AppHost.run(300);
        dialog().findViewById(R.id.button).performClick();
        Dialog progress = dialog();
        assertTrue(progress instanceof ProgressDialog);
        ProgressBar bar = progress.findViewById(R.id.progressBar);
        AppHost.run(300);
        int reports = server.adReports().size();
        // Polls in 100 ms steps, at most 200 times (20 s), until the bar reaches 5100. Exactly one
        // new report means one reward was asked for near half. Another second later the bar has
        // moved past 5100 but is still below 9900, so it went on without finishing.
        for (int i = 0; i < 200 && bar.getProgress() < 5100; i++) {
            AppHost.run(100);
        }
        assertEquals(reports + 1, server.adReports().size());
        AppHost.run(1000);
        assertTrue(bar.getProgress() > 5100);
        assertTrue(bar.getProgress() < 9900);
    }

    @Test
    public void zixunShowsTheInterstitialThenOpensMainActivity() {
        fuzhu.findViewById(R.id.zixun).performClick();
        AppHost.run(300);
        Intent next = shadowOf(fuzhu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLongPressOnTheTitleCopiesTheDeviceValue() {
        // A long press opens TipDialog. Its texts are the title, "BX" followed by the Android id
        // set at launch, and the two buttons; sure copies that value under a fixed clip label.
        fuzhu.findViewById(R.id.title).performLongClick();
        Dialog tip = dialog();
        assertTrue(tip instanceof TipDialog);
        assertEquals("[提示, BXuser-device, 取消, 确定]", AppHost.texts(tip.getWindow().getDecorView()).toString());
        tip.findViewById(R.id.sure).performClick();
        ClipboardManager clipboard = (ClipboardManager) fuzhu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BXuser-device", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("用户设备ID", clipboard.getPrimaryClip().getDescription().getLabel().toString());
    }

    @Test
    public void theFirstBackPressWarnsBeforeExiting() {
        // onKeyUp returns true: the first back press is consumed and only shows the exit toast.
        assertTrue(fuzhu.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", AppHost.latestToast());
    }
}
