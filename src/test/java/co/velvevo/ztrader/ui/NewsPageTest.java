/*
 * Checks the news page in Robolectric. setUp opens the page, keeps its list view and waits for the
 * first fetch to end. Each test then acts through the page's buttons and list, and reads titles
 * from the adapter, view visibilities and the started activity. awaitNews is the point of sync
 * after every action that starts a fetch.
 */
package co.velvevo.ztrader.ui;

import static co.velvevo.ztrader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.keep.NewsItem;
import co.velvevo.ztrader.util.PreferenceHelper;
import standin.StandInServer;

/** The News page (pager page 6) over the stand-in RSS feeds. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NewsFragment page;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        controller = AppHarness.launch();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(6, false);
        // The page and its list are read only after isFragmentReady holds for the fragment on the
        // selected page 6.
        waitFor("the news page", () -> MainActivity.isFragmentReady(activity.getNewsFragment()));
        page = activity.getNewsFragment();
        list = (ListView) page.getView().findViewById(R.id.newsListView);
        awaitNews();
    }

    /** Waits until the page's news fetch has ended (its progress bar hidden by the news or the error). */
    private void awaitNews() throws InterruptedException {
        // The test counts only on the bar not being VISIBLE, so both GONE and INVISIBLE mark the
        // fetch as ended.
        waitFor("the news fetch to end", () -> page.getView().findViewById(R.id.newsProgressBar).getVisibility() != View.VISIBLE);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's items, not from drawn rows.
        for (int i = 0; i < page.adapter.getCount(); i++) titles.add(page.adapter.getNewsItem(i).getTitle());
        return titles;
    }

    @Test
    public void showsChosenFeedAndOpensItemLink() throws Exception {
        // The default source gives these four items, in this order.
        assertEquals(Arrays.asList("Bitcoin holds above $66,000 as traders eye options expiry", "Ether gas fees fall to multi-month lows",
                "What a limit order is, and when to use one", "Keeping exchange API keys safe"), titles());
        assertEquals(View.VISIBLE, list.getVisibility());

        page.getView().findViewById(R.id.sourceButton).performClick();
        ListView sources = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Three sources are offered. Index 1 is chosen; it is saved as newsSource and loads its
        // own four items.
        assertEquals(3, sources.getAdapter().getCount());
        assertEquals("Cointelegraph", sources.getAdapter().getItem(1));
        sources.performItemClick(null, 1, 1);
        awaitNews();
        assertEquals(1, PreferenceHelper.getPreferences(activity).getInt("newsSource", 0));
        assertEquals("Litecoin network hashrate reaches new high", titles().get(0));
        assertEquals(4, titles().size());

        NewsItem first = page.adapter.getNewsItem(0);
        // Tapping an item starts an ACTION_VIEW activity whose data is that item's link.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://cointelegraph.com/news/litecoin-hashrate-new-high", opened.getDataString());
        assertEquals(first.getLink(), opened.getDataString());
    }

    @Test
    public void refreshFetchesAgainAndShowsErrorWhenFeedFails() throws Exception {
        // With the server stopped, a refresh shows the error view and makes the list INVISIBLE
        // rather than GONE.
        server.stop();
        page.getView().findViewById(R.id.refreshButton).performClick();
        awaitNews();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.newsError).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());

        // The new server is stored in the field so tearDown stops it. The next refresh hides the
        // error and lists four titles again.
        server = AppHarness.startServer();
        page.getView().findViewById(R.id.refreshButton).performClick();
        awaitNews();
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.newsError).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, titles().size());
    }
}
