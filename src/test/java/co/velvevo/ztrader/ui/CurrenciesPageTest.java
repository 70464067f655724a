/*
 * Exercises the coin market page in Robolectric against the coin list and rates served by the
 * harness server. setUp opens the page and waits until a fetch has finished and the list is shown.
 * Each test then drives the page through its popup menu (menu) and the latest list dialog
 * (choose). It reads results from the coin symbols, drawn rows, toasts and the page's preferences.
 * The asserted order and values, such as eleven coins with BTC first, come from the data that
 * server returns.
 */
package co.velvevo.ztrader.ui;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.knowm.xchange.currency.CurrencyPair;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.market.Coin;
import standin.StandInServer;

/** The Currencies page (pager page 5) over the stand-in coin list and exchange rates. */
@RunWith(RobolectricTestRunner.class)
public class CurrenciesPageTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MarketFragment page;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        controller = AppHarness.launch();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(5, false);
        // lastRefresh above zero shows that a fetch has completed; listShown adds that the coins
        // are in and the progress bar is GONE.
        waitFor("the coin list to be fetched and shown", () -> MainActivity.isFragmentReady(MainActivity.getMarketFragment())
                && MainActivity.getMarketFragment().lastRefresh > 0 && listShown(MainActivity.getMarketFragment()));
        page = MainActivity.getMarketFragment();
    }

    /** The list is filled and shown: its filtered copy swapped in and the progress bar gone. */
    private static boolean listShown(MarketFragment page) {
        return page.coins.size() > 0 && page.progressBar.getVisibility() == View.GONE;
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The texts of the row the adapter draws for a position, once its CoinInfoTask has filled it. */
    private List<String> row(int position) throws Exception {
        // The row is drawn with no convertView, so a fresh one is built. Its fields are filled
        // asynchronously, so the wait polls until the rank text is non-empty.
        View row = page.adapter.getView(position, null, page.listView);
        waitFor("row " + position + " to be filled", () -> ((TextView) row.findViewById(R.id.rankTextView)).length() > 0);
        List<String> texts = new ArrayList<>();
        // Texts come back in this fixed order: rank, name, rate and its symbol, cap, supply,
        // volume, then the 1h, 24h and 7d changes, matching the expected lists below.
        for (int id : new int[] {R.id.rankTextView, R.id.nameTextView, R.id.rateNumber, R.id.rateSymbol, R.id.capNumber,
                R.id.supplyNumber, R.id.volNumber, R.id.change1h, R.id.change24h, R.id.change7d}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private List<String> symbols() {
        List<String> symbols = new ArrayList<>();
        for (Coin coin : page.coins) symbols.add(coin.getSymbol());
        return symbols;
    }

    private void menu(int item) {
        // Runs the popup menu item with that id as a tap would, with no flags.
        page.menu.getMenu().performIdentifierAction(item, 0);
    }

    private void choose(int index) throws Exception {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The click passes a null view, with position and id both the index. Idling the looper
        // lets the choice take effect before asserting.
        list.performItemClick(null, index, index);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listShowsCoinsInChosenCurrency() throws Exception {
        // The default order lists all eleven coins.
        assertEquals(Arrays.asList("BTC", "ETH", "XRP", "DOGE", "LTC", "ETC", "XMR", "ZEC", "DASH", "PPC", "NMC"), symbols());
        // Currency 0 is BTC; Bitcoin's own price and cap show in USD.
        assertEquals(Arrays.asList("1.", "Bitcoin", "66779.7", "USD", "1,315,560,090,000", "19,700,000", "425,278", "+0.21%",
                "+2.35%", "-1.80%"), row(0));
        // With currency 0, ETH's rate and cap are given in BTC, for example 0.04593597 BTC per
        // ETH, while BTC's own row uses USD.
        assertEquals(Arrays.asList("2.", "Ethereum", "0.04593597", "BTC", "5,516,909", "120,100,000", "211,142", "-0.12%",
                "+1.04%", "-3.66%"), row(1));
        // Choosing currency index 2 shows ETH in EUR, and the choice is saved as marketCurrency.
        // Rank, supply and the change percentages stay as they were.
        menu(R.id.action_currency);
        choose(2);
        assertEquals(Arrays.asList("2.", "Ethereum", "2826.7842", "EUR", "339,496,780,000", "120,100,000", "12,993,150,000",
                "-0.12%", "+1.04%", "-3.66%"), row(1));
        assertEquals(2, page.prefs.getInt("marketCurrency", 0));
    }

    @Test
    public void sortsFiltersAndSearches() throws Exception {
        menu(R.id.action_sort);
        // Sort method 1 swaps DASH and ZEC compared with the default order, and is saved as
        // marketSortMethod.
        choose(1);
        assertEquals(Arrays.asList("BTC", "ETH", "XRP", "DOGE", "LTC", "ETC", "XMR", "DASH", "ZEC", "PPC", "NMC"), symbols());
        assertEquals(1, page.prefs.getInt("marketSortMethod", 0));

        // The filter item toggles. The first use keeps only BTC, ETH and LTC and shows the
        // exchange-only label; the second brings back all eleven.
        menu(R.id.action_filter);
        waitFor("the filtered list", () -> listShown(page));
        assertEquals(Arrays.asList("BTC", "ETH", "LTC"), symbols());
        TextView only = (TextView) page.getView().findViewById(R.id.exchangeOnlyTextView);
        assertEquals("Bitfinex only", only.getText().toString());
        assertEquals(View.VISIBLE, only.getVisibility());
        menu(R.id.action_filter);
        waitFor("the filtered list", () -> listShown(page));
        assertEquals(11, symbols().size());
        // The lookup's default is true, so this check passes only if false was actually stored.
        assertFalse(page.prefs.getBoolean("exchangeOnly", true));

        // Search scrolls rather than filters. The list keeps every coin and its first visible row
        // moves to the match: LTC for "lite" and ETC for "ethereum c".
        page.searchEdit.setText("lite");
        shadowOf(getMainLooper()).idle();
        assertEquals(symbols().indexOf("LTC"), page.listView.getFirstVisiblePosition());
        page.searchEdit.setText("ethereum c");
        shadowOf(getMainLooper()).idle();
        assertEquals(symbols().indexOf("ETC"), page.listView.getFirstVisiblePosition());
    }

    @Test
    public void favouritesByLongPressAndDialog() throws Exception {
        menu(R.id.action_favorites);
        // With no favourites, the menu item only shows a toast.
        assertEquals(activity.getString(R.string.you_haven_t_added_any_favorites_yet), ShadowToast.getTextOfLatestToast());
        AdapterView.OnItemLongClickListener press = page.listView.getOnItemLongClickListener();
        // Each long press adds that coin and toasts its symbol. ETH, pressed last, is the one
        // named in the latest toast.
        press.onItemLongClick(page.listView, null, symbols().indexOf("XRP"), 0);
        press.onItemLongClick(page.listView, null, symbols().indexOf("ETH"), 0);
        assertEquals("Added ETH to favorites", ShadowToast.getTextOfLatestToast());

        menu(R.id.action_favorites);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView favourites = (ListView) shadowOf(dialog).getView();
        assertEquals(2, favourites.getAdapter().getCount());
        // The dialog lists two favourites, with ETH at index 0.
        assertEquals("ETH", ((Coin) favourites.getAdapter().getItem(0)).getSymbol());
        // Long-pressing a dialog row removes that favourite, and the rest are saved as a JSON
        // array, here ["XRP"].
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 0, 0);
        assertEquals("Removed ETH from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"XRP\"]", activity.getPreferences().getString("favorites", null));
        // After that removal XRP is at index 0, and removing the last favourite closes the dialog.
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 0, 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingCoinOpensItsPairOnTradePage() throws Exception {
        page.listView.performItemClick(null, symbols().indexOf("PPC"), 0);
        // The first toast is the looking-for-pairs message, so the test waits for it to be
        // replaced by the search result; for PPC that result is that no pair was found.
        waitFor("the pair search's result", () -> !activity.getString(R.string.looking_for_pairs).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Couldn't find a PPC trading pair", ShadowToast.getTextOfLatestToast());

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        page.listView.performItemClick(null, symbols().indexOf("ETH"), 0);
        // For ETH the search finds pairs and opens a picker, recognised as a dialog other than the
        // one that was latest before the tap.
        waitFor("the pair picker", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ListView pairs = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < pairs.getAdapter().getCount(); i++) items.add(pairs.getAdapter().getItem(i).toString());
        assertTrue(items.contains("Kraken ETH/EUR"));
        // Choosing the ETH/USD entry named here switches to pager page 3 and sets MainActivity's
        // static exchange index and pair.
        choose(items.indexOf("Bitfinex ETH/USD"));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(4, MainActivity.currentExchange);
        assertEquals(new CurrencyPair("ETH", "USD"), MainActivity.currencyPair);
    }

    @Test
    public void refreshFetchesAgainAndCachedListShowsItsOwnTime() throws Exception {
        // Clearing coinMapTimestamp first lets the wait tell the new fetch's write apart from the
        // old value.
        page.prefs.edit().putLong("coinMapTimestamp", 0).commit();
        menu(R.id.action_refresh);
        waitFor("the coin list to be fetched again and shown", () -> page.prefs.getLong("coinMapTimestamp", 0) > 0
                && page.progressBar.getVisibility() != View.VISIBLE);
        assertTrue(page.prefs.getLong("coinMapTimestamp", 0) > 0);

        // With the server stopped, the refresh fails with a toast, and the adapter still holds the
        // eleven coins from before.
        server.stop();
        menu(R.id.action_refresh);
        waitFor("the failed fetch to end", () -> page.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(activity.getString(R.string.unable_to_retrieve_market_data), ShadowToast.getTextOfLatestToast());
        assertEquals(11, page.adapter.getCount());

        // Started again while the site is down, the page shows the cached list with the time it was fetched.
        long fetched = System.currentTimeMillis() - 3 * 3600 * 1000;
        // The timestamp is set 3 × 3600 × 1000 = 10,800,000 ms back. The activity is then
        // destroyed and launched again with the server still down.
        page.prefs.edit().putLong("coinMapTimestamp", fetched).commit();
        controller.pause().stop().destroy();
        controller = AppHarness.launch();
        activity = controller.get();
        page = MainActivity.getMarketFragment();
        waitFor("the cached list", () -> listShown(page));
        assertEquals(11, page.adapter.getCount());
        // The last-update label shows the cached fetch time in the device's time format, not the
        // time of the relaunch.
        assertEquals(DateFormat.getTimeFormat(activity).format(new Date(fetched)),
                ((TextView) page.getView().findViewById(R.id.lastUpdateTextView)).getText().toString());
    }
}
