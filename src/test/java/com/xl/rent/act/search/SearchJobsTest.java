/*
 * Robolectric tests of the keyword search flow. The keyword screen stores each search in the
 * history and starts the result screen. The result screen lists matching rooms, narrows them with
 * the district tab and opens room detail. The tests also cover history order, filtering and
 * clearing, blank input, and the no-result path with suggestions and a login-gated request button.
 * Static helpers from RoomJobsTest publish rooms as one account, switch to another and drain
 * started activities, so that each nextStarted call sees only what the current step launched.
 */
package com.xl.rent.act.search;

import static com.xl.rent.act.RoomJobsTest.PUBLISHER;
import static com.xl.rent.act.RoomJobsTest.VIEWER;
import static com.xl.rent.act.RoomJobsTest.drainStarted;
import static com.xl.rent.act.RoomJobsTest.logout;
import static com.xl.rent.act.RoomJobsTest.next;
import static com.xl.rent.act.RoomJobsTest.nextStarted;
import static com.xl.rent.act.RoomJobsTest.pick;
import static com.xl.rent.act.RoomJobsTest.publish;
import static com.xl.rent.act.RoomJobsTest.room;
import static com.xl.rent.act.RoomJobsTest.switchTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.Room;
import com.xl.rent.R;
import com.xl.rent.Wait;
import com.xl.rent.act.LoginAct;
import com.xl.rent.act.PublishRoomAskAct;
import com.xl.rent.act.RoomDetailAct;
import com.xl.rent.business.SearchKeyLogic;
import com.xl.rent.view.PageListView;
import com.xl.rent.view.filtrate.ExpandTabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * The result list is wrapped in a PageListView; getListView unwraps the inner ListView whose
     * adapter holds the rooms.
     */
    private static ListView resultList(SearchResultActivity act) {
        return ((PageListView) act.findViewById(R.id.lv)).getListView();
    }

    /**
     * Copies the adapter rows, cast to Room, into a list in adapter order, so index 0 is the first
     * row the adapter yields.
     */
    private static List<Room> results(ListView lv) {
        ListAdapter a = com.xl.rent.act.RoomJobsTest.rows(lv);
        List<Room> l = new ArrayList<Room>();
        for (int i = 0; i < a.getCount(); i++) {
            l.add((Room) a.getItem(i));
        }
        return l;
    }

    /**
     * Reads the stored keywords from the SearchKeyLogic singleton with the application context;
     * the tests expect the newest keyword first.
     */
    private static List<String> history() {
        return SearchKeyLogic.getInstance().searchKeywords(RuntimeEnvironment.getApplication());
    }

    /**
     * Adapter of the keyword screen's list; with an empty input its count includes a trailing
     * clear row after the keywords.
     */
    private static ListAdapter keys(SearchKeyActivity act) {
        return ((ListView) act.findViewById(R.id.keys_lv)).getAdapter();
    }

    /**
     * Singletons outlive the test's Application: a session left behind makes the next test's app start
     * fetch the account (account.accountData) while that test logs out, and the late answer can
     * store the old session again. So each test ends logged out.
     */
    @After
    public void endLoggedOut() {
        logout();
    }

    // ---- J17 ----

    @Test
    public void keywordSearchListsMatchingRoomsWithFiltersAndOpensDetail() {
        // Two rooms share the searched community, in different districts and at different prices;
        // the third has another community and must not match.
        List<Room> pub = publish(PUBLISHER, room("福田区", "景田", "搜索花园K", 1200, RentMode.Whole),
                room("罗湖区", "国贸", "搜索花园K", 2500, RentMode.Share), room("罗湖区", "国贸", "别的小区", 2500, RentMode.Share));
        switchTo(VIEWER);
        // Drops the activities started by publishing and switching, so the next nextStarted
        // returns what the search button starts.
        drainStarted();

        SearchKeyActivity key = Robolectric.buildActivity(SearchKeyActivity.class).setup().get();
        ((EditText) key.findViewById(R.id.edit_keyword)).setText("搜索花园K");
        key.findViewById(R.id.rl_search_btn).performClick();
        // One click both starts the result screen with the keyword as the "keyword" extra and puts
        // the keyword at the head of the history.
        Intent in = nextStarted(SearchResultActivity.class);
        assertEquals("搜索花园K", in.getStringExtra("keyword"));
        assertEquals("搜索花园K", history().get(0));

        SearchResultActivity act = Robolectric.buildActivity(SearchResultActivity.class, in).setup().get();
        final ListView lv = resultList(act);
        // Results arrive asynchronously, so the check polls until both matching rooms are listed.
        Wait.until(() -> results(lv).size() == 2);
        // The second published room is expected in row 0, ahead of the first.
        assertEquals(pub.get(1).id, results(lv).get(0).id);
        assertEquals(pub.get(0).id, results(lv).get(1).id);
        // No header view: the suggestion header only appears when the search finds nothing, as the
        // last test shows.
        assertEquals(0, lv.getHeaderViewsCount());

        // Picking 罗湖区 and its "all" option on tab 0 drops the 福田区 room, leaving one row.
        pick((ExpandTabView) act.findViewById(R.id.expandtab_view), 0, "罗湖区", "全部罗湖区");
        Wait.until(() -> results(lv).size() == 1);
        assertEquals(pub.get(1).id, results(lv).get(0).id);

        // Clicks row 0 with no view; the detail screen must receive that room's id as the
        // "Key_RoomDetail" long extra, whose default of 0 would fail the match.
        lv.performItemClick(null, 0, 0);
        assertEquals((long) pub.get(1).id, nextStarted(RoomDetailAct.class).getLongExtra("Key_RoomDetail", 0));

        // tapping the keyword box goes back to the keyword screen
        act.findViewById(R.id.edit_keyword).performClick();
        // The result screen closes itself instead of being left under a new keyword screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void historyIsNewestFirstFilteredAsTypedAndClearable() throws Exception {
        // The SearchKeyLogic singleton keeps keywords across tests, so the history is emptied
        // first.
        SearchKeyLogic.getInstance().clearAllKeyword(RuntimeEnvironment.getApplication());
        ActivityController<SearchKeyActivity> ctl = Robolectric.buildActivity(SearchKeyActivity.class).setup();
        SearchKeyActivity act = ctl.get();
        EditText edit = (EditText) act.findViewById(R.id.edit_keyword);
        for (String k : Arrays.asList("aa1", "bb2", "ab3")) {
            edit.setText(k);
            act.findViewById(R.id.rl_search_btn).performClick();
            // Pauses briefly so each search happens at a later moment than the one before it.
            Thread.sleep(5);
        }
        edit.setText("");
        // Pauses and resumes the screen, as happens when coming back from the result screen,
        // before the rows are counted.
        ctl.pause().resume();
        // Drops the three result-screen starts made by the searches above.
        drainStarted();
        // three keywords plus the trailing "clear" row
        assertEquals(4, keys(act).getCount());
        // The stored history is the reverse of the entry order: ab3, bb2, aa1.
        assertEquals(Arrays.asList("ab3", "bb2", "aa1"), history());
        assertEquals("ab3", keys(act).getItem(0));

        // Typing "a" leaves ab3 and aa1, still newest first, plus the clear row: 3 rows, with aa1
        // at index 1.
        edit.setText("a");
        assertEquals(3, keys(act).getCount());
        assertEquals("aa1", keys(act).getItem(1));
        ListView lv = (ListView) act.findViewById(R.id.keys_lv);
        // Clicking a filtered row starts a search for that row's keyword.
        lv.performItemClick(null, 1, 1);
        assertEquals("aa1", nextStarted(SearchResultActivity.class).getStringExtra("keyword"));

        // Clearing the input brings back the full list, whose last row is the clear row.
        edit.setText("");
        ListAdapter a = keys(act);
        // Builds the clear row's view through the adapter and clicks its clear_layout. Afterwards
        // the adapter must have no rows, not even the clear row, and the stored history must be
        // empty.
        a.getView(a.getCount() - 1, null, lv).findViewById(R.id.clear_layout).performClick();
        assertEquals(0, a.getCount());
        assertTrue(history().isEmpty());
    }

    @Test
    public void blankKeywordIsIgnored() {
        // Starts from an empty history so the emptiness check below only reflects this input.
        SearchKeyLogic.getInstance().clearAllKeyword(RuntimeEnvironment.getApplication());
        SearchKeyActivity act = Robolectric.buildActivity(SearchKeyActivity.class).setup().get();
        drainStarted();
        ((EditText) act.findViewById(R.id.edit_keyword)).setText("   ");
        // Input made only of spaces must start no screen and store nothing in the history.
        act.findViewById(R.id.rl_search_btn).performClick();
        assertNull(next());
        assertTrue(history().isEmpty());
    }

    @Test
    public void noResultShowsSuggestionsAndRequestButtonNeedsLogin() {
        // Publishes one room so the suggestion list has something to show, then logs out so the
        // request button takes its not-logged-in path.
        publish(PUBLISHER, room("南山区", "后海", "推荐小区R", 2800, RentMode.Whole));
        logout();
        // The result screen is started directly with a keyword that matches no community.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "没有这个小区XYZ");
        SearchResultActivity act = Robolectric.buildActivity(SearchResultActivity.class, in).setup().get();
        final ListView lv = resultList(act);
        // A single header view marks the no-result state; the rows below it are suggestions.
        Wait.until(() -> lv.getHeaderViewsCount() == 1);
        assertTrue(results(lv).size() > 0);
        assertEquals("推荐小区R", results(lv).get(0).community);
        drainStarted();

        // While logged out, the request button shows the not-login toast and starts the login
        // screen.
        act.findViewById(R.id.search_reward_btn).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_login_hint), ShadowToast.getTextOfLatestToast());
        nextStarted(LoginAct.class);

        // After logging in as the viewer, the same button starts PublishRoomAskAct instead.
        switchTo(VIEWER);
        drainStarted();
        act.findViewById(R.id.search_reward_btn).performClick();
        nextStarted(PublishRoomAskAct.class);
    }
}
