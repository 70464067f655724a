/*
 * Drives the pair-management screen end to end under Robolectric. MainActivity's navigation
 * spinner opens it, and a two-step dialog adds a pair. Clicks on list rows toggle selection, and
 * the delete menu item removes the selected pair. After each step the test checks three places
 * that must agree: the screen's in-memory pairs list, what AppData.loadPairs reads back, and
 * MainActivity's static instrumentAdapter. The lifecycle of both activities is stepped by hand so
 * that only one of them is resumed at a time.
 */
package co.velvevo.ztrader.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.knowm.xchange.currency.CurrencyPair;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.util.AppData;
import standin.StandInServer;

/** ManagePairsActivity, opened from the instrument spinner's edit row: add a pair from a list, select, remove. */
@RunWith(RobolectricTestRunner.class)
public class PairsManageTest {

    /**
     * Exchange key 4 is the one the chooser below labels Bitfinex. spinnerHas and the stored-pairs
     * checks rely on Instrument.equals matching this value.
     */
    private static final Instrument LTC_BTC = new Instrument(4, CurrencyPair.LTC_BTC);

    private StandInServer server;
    /**
     * Kept for the whole test so tearDown can finish its lifecycle. The test body pauses and
     * resumes it around the second activity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        main = AppHarness.launch();
    }

    @After
    public void tearDown() {
        // The test body leaves main resumed, so this pause-stop-destroy sequence starts from the
        // state it expects.
        main.pause().stop().destroy();
        server.stop();
    }

    /**
     * Linear scan of the static adapter that MainActivity instances share. Returns false when the
     * adapter is empty.
     */
    private boolean spinnerHas(Instrument instrument) {
        for (int i = 0; i < MainActivity.instrumentAdapter.getCount(); i++) {
            if (instrument.equals(MainActivity.instrumentAdapter.getInstrument(i))) return true;
        }
        return false;
    }

    @Test
    public void addsSelectsAndRemovesAFavouritePair() throws Exception {
        Spinner spinner = (Spinner) main.get().findViewById(R.id.navigationSpinner);
        // The edit row is the adapter's last entry, so it is found as count minus one rather than
        // at a fixed index.
        int editRow = spinner.getAdapter().getCount() - 1;
        // Calls the listener directly instead of clicking the spinner, so the activity start is
        // recorded at once and getNextStartedActivity can read it.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, editRow, editRow);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ManagePairsActivity.class.getName(), started.getComponent().getClassName());
        // Main is paused here so that the later resume() calls on it take the same path as
        // returning from the pairs screen.
        main.pause();
        ActivityController<ManagePairsActivity> controller = Robolectric.buildActivity(ManagePairsActivity.class, started).setup();
        ManagePairsActivity screen = controller.get();
        // Baseline count: the add must raise it by exactly one, and the delete must bring it back.
        int before = screen.pairs.size();

        // add: choose Bitfinex, then LTC/BTC from its pair list
        shadowOf(screen).clickMenuItem(R.id.action_new);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog exchanges = shadowOf(chooser);
        // Finds the chooser entry by its text, so a change in the order of exchanges does not
        // matter. indexOf gives -1 if the label is missing.
        exchanges.clickOnItem(Arrays.asList(exchanges.getItems()).indexOf("Bitfinex"));
        // The pair list dialog shows up asynchronously, so the test polls until the latest dialog
        // is no longer the chooser.
        AppHarness.waitFor("Bitfinex's pair list", () -> ShadowAlertDialog.getLatestAlertDialog() != chooser);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bitfinex", shadowOf(list).getTitle().toString());
        ListView pairList = (ListView) list.findViewById(R.id.listView);
        int ltc = -1;
        // Keeps the last matching index. ltc stays -1 if LTC/BTC is not in the list.
        for (int i = 0; i < pairList.getCount(); i++) if ("LTC/BTC".equals(pairList.getItemAtPosition(i))) ltc = i;
        pairList.performItemClick(null, ltc, ltc);
        assertEquals(screen.getString(R.string.added), ShadowToast.getTextOfLatestToast());
        // Clicking the same row again must not add a duplicate: only the toast changes, and the
        // count check below confirms it.
        pairList.performItemClick(null, ltc, ltc);
        assertEquals(screen.getString(R.string.you_already_have_this_pair), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, screen.pairs.size());
        // Reads storage rather than the in-memory list, which proves the add was persisted.
        assertTrue(AppData.loadPairs(screen).contains(LTC_BTC));

        // the instrument spinner follows when the app comes back
        controller.pause();
        main.resume();
        assertTrue(spinnerHas(LTC_BTC));
        main.pause();
        controller.resume();

        // select: the delete item shows, the subtitle counts; delete removes and saves
        ListView rows = (ListView) screen.findViewById(R.id.listView);
        int row = -1;
        // Relies on the list view's row order matching screen.pairs, so the index found here is
        // also the row position.
        for (int i = 0; i < screen.pairs.size(); i++) if (LTC_BTC.equals(screen.pairs.get(i).getInstrument())) row = i;
        // The first click selects the row and the second deselects it, which hides delete again.
        // The third selects it once more, so action_delete has exactly one row to remove.
        rows.performItemClick(null, row, row);
        assertTrue(screen.deleteItem.isVisible());
        assertEquals("1 " + screen.getString(R.string.selected), screen.getActionBar().getSubtitle());
        rows.performItemClick(null, row, row);
        assertFalse(screen.deleteItem.isVisible());
        rows.performItemClick(null, row, row);
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(before, screen.pairs.size());
        assertFalse(AppData.loadPairs(screen).contains(LTC_BTC));
        // Destroying the pairs screen before resuming main leaves main as the only live activity
        // for tearDown.
        controller.pause().stop().destroy();
        main.resume();
        assertFalse(spinnerHas(LTC_BTC));
    }
}
