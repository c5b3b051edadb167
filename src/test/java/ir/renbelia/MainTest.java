/*
 * Exercises the book list screen after a real login against the local server: tabs and the empty
 * panel, paging on scroll, pull-to-refresh, search, opening an owned book or the no-access dialog,
 * the logout menu, a stale token, and failures of the server or of a later page. Helpers build the
 * screen from the intent the login screen starts, wait on the main looper for an exact adapter
 * count, and scroll items into view before reading them. The tests expect ten books per page and a
 * first tab with at least two pages.
 */
package ir.renbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import ir.renbelia.Activity.Login.LoginActivity;
import ir.renbelia.Activity.Main.MainActivity;
import ir.renbelia.Activity.PdfViewer.PdfActivity;
import ir.renbelia.App.G;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

public class MainTest extends AppTest {
    /** Logs in with the reader's token and opens the list that the login screen starts. */
    static MainActivity openList() throws Exception {
        // The intent is reused as it is, so the screen gets whatever extras the login screen put
        // on it.
        return open(nextScreen(login("reader-token")));
    }

    /** Starts the list screen with the intent that the login screen sent. */
    static MainActivity open(Intent next) {
        // setup() runs the create, start and resume steps, so the screen's first request is sent
        // before this returns.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Waits until the list holds that many books and returns the first one's title. */
    static String waitForBooks(MainActivity activity, int count) throws Exception {
        RecyclerView list = list(activity);
        // Counts are compared exactly, so waiting for 10 times out if the list already holds 20.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return ((TextView) item(activity, 0).findViewById(R.id.txt_title)).getText().toString();
    }

    /** The item at that position, scrolled into view. */
    static View item(MainActivity activity, int position) throws Exception {
        // A RecyclerView has holders only for laid-out rows, so the position is scrolled into view
        // first and then waited for.
        list(activity).scrollToPosition(position);
        waitUntil(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the first page and waits for the second below it. */
    static void scrollToPageTwo(MainActivity activity) throws Exception {
        // 10,000 pixels is far past ten rows, so this downward scroll reaches the end of the first
        // page, where the next page can be asked for.
        list(activity).scrollBy(0, 10_000);
        // The second page is expected to bring the total from 10 to 20.
        waitForBooks(activity, 20);
    }

    @Test
    public void tabsShowTextbooksOrTheEmptyPanel() throws Exception {
        MainActivity activity = openList();
        TabLayout tab = activity.findViewById(R.id.tab);
        // The first tab is selected at start, and its first book is expected at the top.
        assertEquals("ریاضی ۱", waitForBooks(activity, 10));

        tab.getTabAt(1).select();
        // The second tab is expected to have no books, so the empty panel and its animation show.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cs_no_content).getVisibility());
        LottieAnimationView lottie = activity.findViewById(R.id.lottie);
        // A loaded composition shows that the empty panel's animation was set.
        waitUntil(() -> lottie.getComposition() != null);

        tab.getTabAt(0).select();
        waitForBooks(activity, 10);
        item(activity, 9);
        // Selecting the tab that is already selected is expected to bring the list back to its
        // top, which is checked through the first visible position.
        tab.getTabAt(0).select();
        LinearLayoutManager manager = (LinearLayoutManager) list(activity).getLayoutManager();
        waitUntil(() -> manager.findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void scrollingToTheEndAddsTheNextPage() throws Exception {
        MainActivity activity = openList();
        waitForBooks(activity, 10);
        scrollToPageTwo(activity);
        // Position 12 lies on the second page, so its title shows that the new page was appended
        // after the first rather than replacing it.
        assertEquals("ادبیات فارسی ۲", ((TextView) item(activity, 12).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsPageOneAndPagingStartsOver() throws Exception {
        MainActivity activity = openList();
        waitForBooks(activity, 10);
        scrollToPageTwo(activity);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        // A pull ends in the spinner's animation, which Robolectric never draws to its end: this
        // calls the listener that MainActivity gave the layout, as that end does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The end of the reload stops the spinner.
        waitUntil(() -> !refresh.isRefreshing());
        // After the reload, page 1 is back with 10 books, and scrolling must again reach 20, which
        // shows that paging started over from page 1.
        assertEquals("ریاضی ۱", waitForBooks(activity, 10));
        scrollToPageTwo(activity);
    }

    @Test
    public void searchAsksTheServerFromThreeCharacters() throws Exception {
        MainActivity activity = openList();
        waitForBooks(activity, 10);
        EditText search = activity.findViewById(R.id.edt_search);
        // Five characters is past the three-character threshold in the test's name, and three
        // books are expected to match.
        search.setText("ریاضی");
        assertEquals("ریاضی ۱", waitForBooks(activity, 3));
        // This query is exactly three characters, counting the space, so it is sent, and six books
        // are expected.
        search.setText("ی ۱");
        waitForBooks(activity, 6);
        // Paging goes on with the search, whose second page is empty: nothing is added.
        list(activity).scrollBy(0, 10_000);
        // waitUntil serves here as a one-second pause that keeps the looper running, giving any
        // second page time to arrive.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(6, list(activity).getAdapter().getItemCount());
        // Two characters fall below the threshold, and the unfiltered first page of 10 is expected
        // back.
        search.setText("ری");
        waitForBooks(activity, 10);
    }

    @Test
    public void ownedBookOpensThePdfAndOthersTheNoAccessDialog() throws Exception {
        MainActivity activity = openList();
        waitForBooks(activity, 10);
        item(activity, 0).performClick();
        // The tap starts the PDF screen at once, so startedScreen needs no wait.
        Intent pdf = startedScreen(activity);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The extras carry the book's id and title, which PdfActivity reads as "id" and "name".
        assertEquals("p01", pdf.getStringExtra("id"));
        assertEquals("ریاضی ۱", pdf.getStringExtra("name"));

        item(activity, 3).performClick();
        // noAccessDialog is a static field of MainActivity, so it is read here without an
        // instance.
        assertTrue(MainActivity.noAccessDialog.isShowing());
        MainActivity.noAccessDialog.findViewById(R.id.card_ok).performClick();
        assertFalse(MainActivity.noAccessDialog.isShowing());
    }

    @Test
    public void menuLogsOut() throws Exception {
        MainActivity activity = openList();
        activity.findViewById(R.id.img_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the first menu item, which is expected to log out.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The token is expected to be an empty string; a null here would mean the key was removed
        // instead.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(G.context).getString("token", null));
        assertEquals(LoginActivity.class.getName(), startedScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staleSessionShowsTheMessageAndOpensLogin() throws Exception {
        Intent next = nextScreen(login("reader-token"));
        // The token is overwritten after login but before the screen opens, so the screen's first
        // request carries an invalid token.
        PreferenceManager.getDefaultSharedPreferences(G.context).edit().putString("token", "stale").apply();
        MainActivity activity = open(next);
        // The expected text is the Persian text that ErrorHandling gives for "Login required".
        assertEquals("لطفا دوباره وارد حساب خود شوید", snackbarText(activity));
        assertEquals(LoginActivity.class.getName(), startedScreen(activity).getComponent().getClassName());
    }

    @Test
    public void unreachableOrUnreadableServerShowsTheFixedErrorAndStopsTheSpinner() throws Exception {
        Intent next = nextScreen(login("reader-token"));
        // This screen stays open with its books loaded, so a search can be typed into it after the
        // server changes.
        MainActivity searching = open(next);
        waitForBooks(searching, 10);
        stopServer();
        MainActivity activity = open(next);
        assertEquals("ارتباط با سرور برقرار نشد", snackbarText(activity));
        // progress2 is expected to be hidden after the failure, so the first-page spinner does not
        // keep turning.
        assertEquals(View.GONE, activity.findViewById(R.id.progress2).getVisibility());
        // A failed connection, unlike a stale session, is expected to open no other screen.
        assertNull(startedScreen(activity));

        answerEveryRequest(502, "<html>Bad Gateway</html>");
        activity = open(next);
        assertEquals("ارتباط با سرور برقرار نشد", snackbarText(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progress2).getVisibility());
        ((EditText) searching.findViewById(R.id.edt_search)).setText("ریاضی");
        // The search goes to the server that answers 502, and its error is expected as the same
        // fixed text.
        assertEquals("ارتباط با سرور برقرار نشد", snackbarText(searching));
    }

    @Test
    public void refusedLaterPageShowsTheMessageAndStopsTheLoadMoreSpinner() throws Exception {
        Intent next = nextScreen(login("reader-token"));
        // Two screens are opened so that each status below is tried on a list that has not yet
        // asked for its second page.
        MainActivity[] lists = {open(next), open(next)};
        waitForBooks(lists[0], 10);
        waitForBooks(lists[1], 10);
        // The refusal comes in a successful answer, then in an HTTP error.
        int[] statuses = {200, 500};
        for (int i = 0; i < 2; i++) {
            // Each pass replaces the server, so every request, including the next page's, gets
            // this status and JSON message.
            answerEveryRequest(statuses[i], "{\"message\":\"Server busy\"}");
            list(lists[i]).scrollBy(0, 10_000);
            // "Server busy" is not in ErrorHandling's table, so it is expected to be shown
            // unchanged.
            assertEquals("Server busy", snackbarText(lists[i]));
            // The load-more spinner must end up hidden even though no items were added.
            assertEquals(View.GONE, lists[i].findViewById(R.id.progress).getVisibility());
        }
    }
}
