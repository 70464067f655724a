/*
 * Exercises the alerts page of the main activity against a local server. newAlertDialog walks the
 * app's two-step dialog, a type chooser followed by the alert form. The test saves a percent alert
 * and a price alert, then checks both what AppData.loadAlerts returns and what the list shows.
 * Without a purchase, a third alert meets the upgrade dialog, and one alert is then deleted
 * through the confirm dialog. Saving is asynchronous, so each save is awaited through the count of
 * stored alerts.
 */
package co.velvevo.ztrader.ui;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.knowm.xchange.currency.CurrencyPair;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.inappbilling.util.IabHelper;
import standin.StandInServer;

/** Price alerts on page 0: created through the app's dialogs, listed, deleted; the free limit of two. */
@RunWith(RobolectricTestRunner.class)
public class AlertPageTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Read once after launch; its view holds the new-alert button and the alert list.
     */
    private AlertsFragment page;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        controller = AppHarness.launch();
        activity = controller.get();
        page = MainActivity.getAlertListFragment();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        IabHelper.clearTestStore();
    }

    /** Taps "new alert", chooses the type, waits for the pairs; returns the alert dialog. */
    private AlertDialog newAlertDialog(int type) throws InterruptedException {
        page.getView().findViewById(R.id.newAlertButton).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Type 0 gives a percent alert and type 1 a price alert, matching the types asserted
        // later.
        shadowOf(chooser).clickOnItem(type);
        // Waits for a new dialog whose pair spinner has been filled, then idles the looper so
        // pending work has run before the caller reads the dialog.
        waitFor("the alert dialog with its pairs", () -> ShadowAlertDialog.getLatestAlertDialog() != chooser
                && ((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner2)).getCount() > 0);
        shadowOf(getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ListView list() {
        return (ListView) page.getView().findViewById(R.id.listView1);
    }

    @Test
    public void createsListsAndDeletesAlerts() throws Exception {
        AlertDialog percent = newAlertDialog(0);
        // the current pair is preselected
        assertEquals(MainActivity.currencyPair.toString(), ((Spinner) percent.findViewById(R.id.spinner2)).getSelectedItem());
        // Saves with the dialog's defaults, which store a percent of 0.15.
        percent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the percent alert to be saved", () -> AppData.loadAlerts(activity).size() == 1);

        AlertDialog price = newAlertDialog(1);
        Spinner pairs = (Spinner) price.findViewById(R.id.spinner2);
        // Selects BTC/USD by scanning the spinner; the pair's last price is then filled in
        // asynchronously.
        for (int i = 0; i < pairs.getCount(); i++) if ("BTC/USD".equals(pairs.getItemAtPosition(i))) pairs.setSelection(i);
        EditText priceText = (EditText) price.findViewById(R.id.editText1);
        waitFor("the pair's last price", () -> priceText.length() > 0);
        assertEquals("66779.7", priceText.getText().toString());
        priceText.setText("90000");
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the price alert to be saved", () -> AppData.loadAlerts(activity).size() == 2);

        List<Alert> alerts = AppData.loadAlerts(activity);
        assertEquals(2, alerts.size());
        // Alerts come back in the order they were created.
        assertEquals(Alert.PERCENT, alerts.get(0).getType());
        assertEquals(new BigDecimal("0.15"), alerts.get(0).getPercent());
        assertEquals(MainActivity.currencyPair, alerts.get(0).getCurrencyPair());
        assertEquals(Alert.PRICE, alerts.get(1).getType());
        assertEquals(new BigDecimal("90000"), alerts.get(1).getPrice());
        assertEquals(CurrencyPair.BTC_USD, alerts.get(1).getCurrencyPair());
        assertEquals(2, list().getAdapter().getCount());

        // a third one, unpaid: the upgrade dialog
        page.getView().findViewById(R.id.newAlertButton).performClick();
        // With two alerts and no purchase, the button opens the upgrade dialog instead of the
        // chooser.
        shadowOf(getMainLooper()).idle();
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please subscribe to zTrader Pro in order to have more than two alerts! :)",
                ((TextView) upgrade.findViewById(R.id.reasonTextView)).getText().toString());
        upgrade.dismiss();

        // Tapping position 1, the price alert, asks to cancel it; after confirming, only the
        // percent alert is left, both in storage and in the list.
        list().performItemClick(null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel this alert?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, AppData.loadAlerts(activity).size());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(Alert.PERCENT, ((Alert) list().getAdapter().getItem(0)).getType());
    }
}
