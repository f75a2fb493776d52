/*
 * Tests the Mine tab of the main screen with a logged-in user and a two-entry menu that setUp puts
 * on the backend. One entry is a titled help entry pointing at a page on the backend; the other
 * has an empty title, type and URL. openMine() starts the main screen on that tab, waits until the
 * backend's data has reached both the menu and the header, and lays the list out so its rows
 * exist. Every test then reads rows through row(), which only works after layOut().
 */
package com.lorderen.app.nxepsc.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static final String PHONE = "13700000011";
    private BackendServer backend;
    private MainActivity main;
    private View mine;
    private RecyclerView menu;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.loggedIn(PHONE);
        // The menu is loaded from this ad list key. The second entry has blank fields, and the
        // tests show it is the row that opens the about screen and carries the unread badge.
        backend.users().setAdList("APP_PERSONAL_LIST", new JSONArray()
                .put(new JSONObject().put("adTitle", "帮助中心").put("clickType", "")
                        .put("clickUrl", backend.url() + "help.html"))
                .put(new JSONObject().put("adTitle", "").put("clickType", "").put("clickUrl", "")));
    }

    /** The main screen on its Mine tab, with the server's user and menu loaded. */
    private void openMine() throws InterruptedException {
        // pushIndex 1 makes the main screen open on the Mine tab, whose fragment is then the first
        // one in the fragment manager.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushIndex", 1);
        main = Screens.start(MainActivity.class, intent);
        mine = main.getSupportFragmentManager().getFragments().get(0).getView();
        menu = mine.findViewById(R.id.recyclerview);
        // Both the two menu rows and the phone in the header come from the backend, so the test
        // waits for both before reading anything.
        Screens.runUntil(() -> menu.getAdapter().getItemCount() == 2
                && PHONE.contentEquals(((TextView) mine.findViewById(R.id.tvPhone)).getText()));
        layOut();
    }

    private void layOut() {
        // A RecyclerView only creates rows during layout. Without this fixed 480 by 800 pass,
        // findViewHolderForAdapterPosition has nothing to return.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
    }

    private View row(int position) {
        // Fails with a NullPointerException if the position has not been laid out yet.
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mineTabShowsTheServersUserAndMenu() throws Exception {
        openMine();
        assertEquals(PHONE, ((TextView) mine.findViewById(R.id.tvPhone)).getText().toString());
        // The backend user has no nickname, so that label is empty while the phone shows.
        assertEquals("", ((TextView) mine.findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("帮助中心", ((TextView) row(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvPhone).getVisibility());
    }

    @Test
    public void menuRowsHeaderAndSettingsOpenTheirScreens() throws Exception {
        openMine();
        row(0).performClick();
        // Screens.follow returns the screen the tap started. Its web view must load the help row's
        // clickUrl.
        HadesH5Activity page = (HadesH5Activity) Screens.follow(main);
        assertEquals(backend.url() + "help.html", shadowOf(page.webView).getLastLoadedUrl());

        row(1).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Screens.click(mine, R.id.rl_mine_user_info);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.click(mine, R.id.ivSetting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadBadgeShowsOnTheBlankTitledRowAndWidensPast99() throws Exception {
        // The unread count is stored before the tab opens, so the first binding of the rows
        // already shows the badge.
        UserShareStore.getInstance().setUnReadMsgNum(5);
        openMine();
        TextView titled = row(0).findViewById(R.id.tvMsgUnReadNum);
        TextView badge = row(1).findViewById(R.id.tvMsgUnReadNum);
        assertEquals(View.INVISIBLE, titled.getVisibility());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        // With a count of 5 the badge text is the number and its width is 16dp.
        assertEquals(DisplayUtils.dp2px(main, 16f), badge.getLayoutParams().width);

        UserShareStore.getInstance().setUnReadMsgNum(120);
        // After the count changes, the rows must be rebound and laid out again before row(1) shows
        // the new state.
        menu.getAdapter().notifyDataSetChanged();
        layOut();
        badge = row(1).findViewById(R.id.tvMsgUnReadNum);
        assertEquals("", badge.getText().toString());
        // At 120, past 99, the text is empty and the badge widens to 24dp.
        assertEquals(DisplayUtils.dp2px(main, 24f), badge.getLayoutParams().width);
    }
}
