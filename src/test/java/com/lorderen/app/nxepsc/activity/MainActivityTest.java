/*
 * Drives MainActivity under Robolectric as a logged-in user. The pushIndex extra chooses the
 * starting tab, and tab events posted on the default EventBus move the tab layout or the visible
 * fragment. A recreated activity must not duplicate its fragments, and unread events must refresh
 * the count kept in UserShareStore from the backend. Each test logs in its own number through
 * Screens first. After each post it calls Screens.idle or runUntil, so handlers and network
 * answers finish before the assertions.
 */
package com.lorderen.app.nxepsc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.flyco.tablayout.CommonTabLayout;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.mine.MineFragment;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.model.ResponseModels;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Looks at every fragment the support manager holds rather than at the tab index, so it
     * reports whether a MineFragment is actually on screen; it returns true only when one is both
     * present and visible.
     */
    private static boolean mineShown(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MineFragment && f.isVisible());
    }

    @Test
    public void pushIndexOpensItsTabAndPagesAndPushesSwitchTabs() throws Exception {
        Screens.loggedIn("13700000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushIndex", 1);
        MainActivity main = Screens.start(MainActivity.class, intent);
        CommonTabLayout tabs = main.findViewById(R.id.tabLayout);
        // Two tabs, and pushIndex 1 selects the second, which is the one that shows MineFragment.
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(mineShown(main));

        // ChangeTabEvent carries the target in index, and the layout's current tab follows it to
        // 0.
        ResponseModels.ChangeTabEvent change = new ResponseModels.ChangeTabEvent();
        change.index = 0;
        EventBus.getDefault().post(change);
        Screens.idle();
        assertEquals(0, tabs.getCurrentTab());
        assertFalse(mineShown(main));

        // SelectTabEvent and SwitchTabEvent carry the target in count rather than index; here
        // count 1 brings MineFragment back.
        ResponseModels.SelectTabEvent select = new ResponseModels.SelectTabEvent();
        select.count = 1;
        EventBus.getDefault().post(select);
        Screens.idle();
        assertTrue(mineShown(main));

        // A SwitchTabEvent with count 0 must hide MineFragment again, just as ChangeTabEvent did.
        ResponseModels.SwitchTabEvent push = new ResponseModels.SwitchTabEvent();
        push.count = 0;
        EventBus.getDefault().post(push);
        Screens.idle();
        assertFalse(mineShown(main));
    }

    @Test
    public void aRecreatedMainScreenShowsEachTabOnce() throws Exception {
        Screens.loggedIn("13700000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushIndex", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Screens.idle();
        // Recreation rebuilds the activity while the fragment manager restores the fragments it
        // already held.
        controller.recreate();
        Screens.idle();
        // Exactly one fragment: had the new activity added its tab fragment again on top of the
        // restored one, the count would be two.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertTrue(mineShown(controller.get()));
    }

    @Test
    public void unreadEventsFetchTheServersCount() throws Exception {
        Screens.loggedIn("13700000002");
        // The server reports 7 unread for this user; runUntil polls until the asynchronous fetch
        // has stored it rather than idling a fixed time.
        Screens.backend().users().setUnreadNum("13700000002", 7);
        Screens.start(MainActivity.class, null);
        EventBus.getDefault().post(new ResponseModels.UnreadCountEvent());
        Screens.runUntil(() -> UserShareStore.getInstance().getUnReadMsgNum() == 7);
        assertEquals(7, UserShareStore.getInstance().getUnReadMsgNum());

        // A second round with 0 shows that a lower value also overwrites the stored count, and
        // that UnreadNumEvent triggers the same fetch as UnreadCountEvent.
        Screens.backend().users().setUnreadNum("13700000002", 0);
        EventBus.getDefault().post(new ResponseModels.UnreadNumEvent());
        Screens.runUntil(() -> UserShareStore.getInstance().getUnReadMsgNum() == 0);
        assertEquals(0, UserShareStore.getInstance().getUnReadMsgNum());
    }
}
