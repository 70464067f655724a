/*
 * Hosts the main trading screen: an eight-page ViewPager of fragments, with an action-bar spinner
 * that picks the exchange and currency pair. Nearly all state is static, including the selected
 * exchange and pair, the exchange client, balances, list rows, input views and load flags, so
 * fragments, listeners, timer tasks and runnables reach it through MainActivity and the instance
 * field set in onCreate. selectExchange clears account state, builds a client from the stored key
 * when it decrypts, and then calls selectPair, which resets the pair-specific views and starts a
 * refresh through the TaskRotator. Lifecycle callbacks start and cancel timers for polling,
 * periodic UI work and the PIN idle timeout. handleIntent maps integer codes carried by intents to
 * actions such as cancelling an order, switching pairs or showing the upgrade dialog, and
 * viewHistory checks the order form and runs a PlaceOrderTask, with or without a confirmation
 * dialog.
 */
package co.velvevo.ztrader.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.IabHelper.OnIabPurchaseFinishedListener;
import co.velvevo.inappbilling.util.IabHelper.QueryInventoryFinishedListener;
import co.velvevo.inappbilling.util.Inventory;
import co.velvevo.ztrader.AdDialog;
import co.velvevo.ztrader.DailyAlarm;
import co.velvevo.ztrader.FastAlarm;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.TaskRotator;
import co.velvevo.ztrader.adapter.InstrumentSpinnerAdapter;
import co.velvevo.ztrader.adapter.OrderBookAdapter;
import co.velvevo.ztrader.adapter.RecentTradeAdapter;
import co.velvevo.ztrader.adapter.TriggerAdapter;
import co.velvevo.ztrader.ui.AlertsFragment;
import co.velvevo.ztrader.ui.ChartFragment;
import co.velvevo.ztrader.ui.ChatFragment;
import co.velvevo.ztrader.ui.MarketFragment;
import co.velvevo.ztrader.ui.NewsFragment;
import co.velvevo.ztrader.ui.OrdersFragment;
import co.velvevo.ztrader.ui.PortfolioFragment;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.items.OrderRow;
import co.velvevo.ztrader.items.TradeRow;
import co.velvevo.ztrader.task.CoinMapLoadTask;
import co.velvevo.ztrader.task.ExchangeRatesUpdateTask;
import co.velvevo.ztrader.task.TradeHistoryTaskBuilder;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.AlertHelper;
import co.velvevo.ztrader.util.Analytics;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.ConfigLoader;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.IntentFactory;
import co.velvevo.ztrader.util.KeyboardUtils;
import co.velvevo.ztrader.util.PairFileCleaner;
import co.velvevo.ztrader.util.PromptDialogs;

import com.github.galraria.libproject.dialog.RateDialog;
import com.github.galraria.libproject.dialog.TermsDialog;
import com.github.galraria.libproject.dialog.UnsupportedDialog;
import com.github.galraria.libproject.dto.Ad;
import com.github.galraria.libproject.dto.AppInfo.OnUnsupportedListener;
import com.github.galraria.libproject.util.AESUtils;
import com.github.galraria.libproject.util.IntentUtils;
import com.github.galraria.libproject.util.Jot;
import com.github.galraria.libproject.util.WindowUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.bitfinex.v1.BitfinexExchange;
import org.knowm.xchange.bitfinex.v1.BitfinexOrderType;
import org.knowm.xchange.bitfinex.v1.service.polling.BitfinexTradeServiceRaw;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.Order.OrderType;
import org.knowm.xchange.dto.account.AccountInfo;
import org.knowm.xchange.dto.account.Wallet;
import org.knowm.xchange.dto.trade.OpenOrders;
import org.knowm.xchange.exceptions.ExchangeException;
import org.knowm.xchange.service.polling.trade.PollingTradeService;

/**
 * Implements OnPageChangeListener so each page change can adjust the soft-input mode and clear the
 * market search, and OnUnsupportedListener so the library can report an unsupported state, which
 * blocks order placement through unsupportedFlag.
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class MainActivity extends FragmentActivity implements OnPageChangeListener, OnUnsupportedListener {

    // Rows behind the bid, ask and recent-trade lists. incDec seeds an empty price from the first
    // row of askEntries or bidEntries, and setLoading and onResume scroll a list to its top only
    // when it has rows.
    static ArrayList<OrderRow> bidEntries, askEntries;
    static ArrayList<TradeRow> tradeEntries;

    // Adapters for the three lists. They are static so fragments and refresh runnables can reach
    // them through the class.
    static OrderBookAdapter bidAdapter, askAdapter;
    static RecentTradeAdapter tradeAdapter;

    // Spinner entries: the saved pairs from AppData, followed by a single null entry when
    // ConfigLoader.isPairListEditable. Every loop over this list here skips the null, and contains
    // and indexOf accept it.
    private static ArrayList<Instrument> instruments;
    static InstrumentSpinnerAdapter instrumentAdapter;

    // Page indices match the fragment accessors: 0 alerts, 1 portfolio, 2 orders, 3 exchange, 4
    // chart, 5 market, 6 news, 7 chat.
    private static ViewPager pager;
    // Null until account data is set and reset to null on every exchange switch. While it is null,
    // refreshBalances reports zero balances and viewHistory refuses to place orders.
    static AccountInfo accountInfo;
    static OpenOrders openOrders;
    // Counts drawn onto the orders and triggers menu icons each time the options menu is built.
    // The instance setters invalidate the menu so a new count is redrawn.
    public static int orderBadgeCount = 0, triggerBadgeCount = 0;
    static TextView counterBalanceView, baseBalanceView, counterCodeView,
            baseCodeView, keyPromptView;
    static EditText amountInput, priceInput, totalInput;
    // Available balances of the current pair's base and counter currencies, recomputed from
    // accountInfo by refreshBalances and zero when there is no account data.
    static BigDecimal baseBalance, counterBalance;
    static BigDecimal lastPrice;
    // Wall-clock milliseconds of the last data received. Zero means nothing has arrived yet, which
    // the status menu item reports as such.
    static long lastDataTime;
    // Index of the selected exchange. It keys userDataMap and is part of preference keys such as
    // the remembered fee-slider keys.
    public static int currentExchange;

    static ExchangeSpecification exchangeSpec;
    // Rounding contexts for amounts and prices. onCreate and selectPair set both to precision 0
    // with FLOOR. viewHistory uses the precision as a count of decimal places for setScale, and
    // incDec uses it to size one price step.
    static MathContext amountContext, priceContext;
    private static MainPagerAdapter pagerAdapter;

    // True from onStop until the next onResume. showDecryptDialog checks it, and isPaused exposes
    // it to other code.
    private static boolean paused = false;
    static Handler handler;
    static Button rateButton;

    static ListView bidList, askList, tradeList;
    static RelativeLayout bidPanel, askPanel, tradePanel, ordersPanel,
            refreshPanel;
    static RelativeLayout tradesLayout, asksProgressLayout, bidsProgressLayout,
            tradesProgressLayout, controlsLayout;
    static Spinner orderTypeSpinner;
    // hasKey means the exchange client was built with a decrypted key, whereas UserData.hasKey
    // only means a key is stored. ignoreSelection is raised before each programmatic change to the
    // instrument spinner.
    public static boolean atMarketPrice, loading, hasKey, ignoreSelection, accountInfoLoaded;
    // Per-pair load flags. selectExchange clears ordersLoaded and tradesLoaded, and selectPair
    // clears orderBookLoaded and tickerLoaded.
    static boolean orderBookLoaded, tickerLoaded, ordersLoaded, tradesLoaded;
    static Exchange exchange;
    // UserData per exchange, keyed by exchange index and saved through AppData.saveExchangeData.
    // It is reloaded in onCreate, in onResume and after CreateKeyActivity returns, and a missing
    // entry is created and saved before use.
    static Map<Integer, UserData> userDataMap;
    static Gson gson;

    public static String baseSymbol, counterSymbol;
    private static Spinner navigationSpinner;
    // Set in onCreate. The static helpers use it as their Context, so none of them may run before
    // onCreate.
    public static MainActivity instance;
    public static CurrencyPair currencyPair;
    // Rotates the slow, fast and order refresh runnables. It is reset on every exchange or pair
    // switch and in onStop, and given a task to run by selectPair and onResume.
    static TaskRotator refreshScheduler;

    static boolean pinLockEnabled = true;

    static MenuItem statusMenuItem;
    private static MenuItem upgradeItem, rateItem, proItem;

    // Created once when the class loads and shared by every MainActivity instance. selectPair runs
    // fastRefresh while page 1 or 2 is showing and slowRefresh on any other page.
    static Runnable fastRefresh = new BalanceRefresher(),
            slowRefresh = new MarketDataRefresher();

    // Starts true and turns false once onUnsupported fires. From then on, viewHistory shows the
    // update dialog instead of placing orders.
    private static boolean unsupportedFlag = true;
    static long lastStatusTime = 0;
    static long lastRequestTime = 0;
    static boolean updatingInputs;
    // idleTimer runs the PIN timeout after onStop; refreshTimer and pollTimer run periodic work
    // while the activity is resumed; eraser runs refreshTask every 30 minutes until onDestroy. A
    // cancelled Timer cannot be scheduled again, so each start creates a new one.
    private Timer idleTimer, refreshTimer, pollTimer, eraser;
    // Lets onCreateOptionsMenu refresh the trigger badge only on its first run. Later refreshes
    // come from onResume and from code 10002 in handleIntent.
    private boolean firstMenuBuild = true;

    // pinDialog is kept so onResume can see whether a PIN dialog is already showing before it
    // opens another.
    static AlertDialog decryptDialog, pinDialog;
    private static LayerDrawable ordersBadge, triggersBadge;

    private ProgressDialog progressDialog;
    static SharedPreferences prefs;

    // Created only when ConfigLoader.isZtrader, and each use here checks it for null.
    // showUpgradeDialog will not show prices while inventory is null.
    IabHelper iabHelper;
    Inventory inventory;

    private PagerTabStrip tabStrip;

    // Index of the visible page, using the page map described on pager.
    public int currentPageIndex() {
        return pager.getCurrentItem();
    }

    // Runs CancelOrderTask at once on a new Timer thread, so the task runs off the UI thread. Each
    // call starts its own thread.
    public void cancelOrder(String orderId) {
        Timer t = new Timer();
        t.schedule(new CancelOrderTask(this, orderId), 0);
    }

    // Shows the library's unsupported dialog and clears unsupportedFlag, which makes viewHistory
    // refuse orders from then on.
    @Override
    public void onUnsupported() {
        UnsupportedDialog.show(this);
        unsupportedFlag = false;
    }

    // Counts the digits after the point once trailing zeros are stripped. For example, 1.2500
    // becomes "1.25" and gives 2. 100 strips to 1E+2, whose plain string "100" has no point, so
    // the result is 0.
    public static int decimalPlaces(BigDecimal bd) {
        String string = bd.stripTrailingZeros().toPlainString();
        int index = string.indexOf(".");
        return index < 0 ? 0 : string.length() - index - 1;
    }

    // With no account info, both balances become zero. Otherwise each is the available amount in
    // the default wallet for the pair's base or counter currency, so currencyPair must be set
    // before this is called.
    static void refreshBalances() {
        if (accountInfo == null) {
            baseBalance = BigDecimal.ZERO;
            counterBalance = BigDecimal.ZERO;
        } else {
            Wallet wallet = accountInfo.getWallet();
            baseBalance = wallet.getBalance(currencyPair.base).getAvailable();
            counterBalance = wallet.getBalance(currencyPair.counter).getAvailable();
        }
    }

    // Recomputes the balances, then shows each one floored to 5 decimal places in bold, followed
    // by its symbol. For example, 0.1234567 is shown as 0.12345. It returns early, after
    // recomputing, while either balance view is still unset.
    static void updateBalanceViews() {
        refreshBalances();
        if (baseBalanceView == null || counterBalanceView == null) {
            return;
        }

        // A null balance is shown as zero with the same five-place formatting, 0.00000.
        if (baseBalance != null) {
            baseBalanceView.setText(Html.fromHtml("<b>" + baseBalance.setScale(5, RoundingMode.FLOOR).toPlainString() + "</b> " + baseSymbol));
        } else {
            baseBalanceView.setText(Html.fromHtml("<b>" + BigDecimal.ZERO.setScale(5, RoundingMode.FLOOR).toPlainString() + "</b> " + baseSymbol));
        }

        if (counterBalance != null) {
            counterBalanceView.setText(Html.fromHtml("<b>" + counterBalance.setScale(5, RoundingMode.FLOOR).toPlainString() + "</b> " + counterSymbol));
        } else {
            counterBalanceView.setText(Html.fromHtml("<b>" + BigDecimal.ZERO.setScale(5, RoundingMode.FLOOR).toPlainString() + "</b> " + counterSymbol));
        }
    }

    // Requires every static view it touches to be assigned already, or it throws. One
    // PriceTextWatcher instance is shared by the amount, price and total inputs. It ends by
    // drawing the current balances.
    public static void bindListeners() {
        baseBalanceView.setOnClickListener(new FillBaseBalanceClickListener());
        counterBalanceView.setOnClickListener(new FillCounterBalanceClickListener());
        tradeList.setOnItemClickListener(new ValueItemClickListener());
        orderTypeSpinner.setOnItemSelectedListener(new EmptySelectionListener());
        bidList.setOnItemClickListener(new BidListItemClickListener());
        askList.setOnItemClickListener(new AskListItemClickListener());
        PriceTextWatcher watcher = new PriceTextWatcher();
        amountInput.addTextChangedListener(watcher);
        priceInput.addTextChangedListener(watcher);
        totalInput.addTextChangedListener(watcher);
        MainActivity.updateBalanceViews();
    }

    // Stores the flag. Starting a load blanks rateButton and runs a 300 ms fade-out, which carries
    // the matching fade-in through AnimationVisibilityListener. The fade-out is started by posting
    // to handler.
    public static void setLoading(boolean b) {
        loading = b;
        if (loading) {
            rateButton.setText("");
            Animation fadeOut = AnimationUtils.loadAnimation(instance,
                    android.R.anim.fade_out);
            fadeOut.setDuration(300);

            final Animation fadeIn = AnimationUtils.loadAnimation(instance,
                    android.R.anim.fade_in);
            fadeIn.setDuration(300);

            fadeOut.setAnimationListener(new AnimationVisibilityListener(fadeIn));
            handler.post(new AnimationStarter(fadeOut));

        } else {
            // When loading ends, each list that has rows is scrolled back to its first row.
            if (askEntries.size() > 0) {
                askList.setSelection(0);
            }
            if (bidEntries.size() > 0) {
                bidList.setSelection(0);
            }
            if (tradeEntries.size() > 0) {
                tradeList.setSelection(0);
            }
        }
    }

    // Builds the password dialog that unlocks the stored credentials for the current exchange. The
    // password field gets two watchers, CredentialsTextWatcher and PasswordLengthWatcher, and the
    // positive button passes the field to CredentialsClickListener.
    public static void showDecryptDialog() {
        View dialogView = LayoutInflater.from(instance).inflate(
                R.layout.dialog_decrypt, null);

        final EditText passwordInput = (EditText) dialogView
                .findViewById(R.id.passwordInputEditText);

        TextView decryptTextView = (TextView) dialogView.findViewById(R.id.decryptTextView);
        decryptTextView.setText(instance.getText(R.string.your_credentials_for) + " " + getExchangeName() + " " + instance.getText(R.string.are_encrypted));
        passwordInput.addTextChangedListener(new CredentialsTextWatcher(passwordInput));

        decryptDialog = new Builder(instance)
                .setTitle(R.string.locked)
                .setView(dialogView)
                .setPositiveButton(R.string.decrypt,
                        new CredentialsClickListener(passwordInput))
                .setNegativeButton(android.R.string.cancel, null).create();
        // The soft-input mode is set before the dialog is shown, so the keyboard opens together
        // with it.
        decryptDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        decryptDialog.show();
        decryptDialog.setCanceledOnTouchOutside(false);
        // AlertDialog.getButton returns a button only after show() has built the dialog, so the
        // positive button can only be disabled at this point. The dialog therefore opens with
        // Decrypt disabled.
        decryptDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        passwordInput.addTextChangedListener(new PasswordLengthWatcher(passwordInput));

        if (!paused) {
            decryptDialog.show();
        }
    }

    // Posts the toast to handler, so it is built on the thread that created handler in onCreate.
    // This lets background tasks call it. ExchangeException and other exceptions go to different
    // toast runnables.
    static void reportError(Exception e) {
        if (e instanceof ExchangeException) {
            handler.post(new ErrorToastRunnable(e));
        } else {
            handler.post(new HtmlErrorToastRunnable(e));
        }
    }

    // Only the message survives the wrapping. The throwable's type and stack trace are dropped,
    // and the result always takes the non-ExchangeException branch.
    static void reportThrowable(Throwable e) {
        reportError(new Exception(e.getMessage()));
    }

    // Switches the whole screen to another exchange. It checks support, updates and saves the
    // instrument list, animates the advanced layout, resets the account state, builds a client
    // from the stored key when it decrypts, and finally calls selectPair.
    public static void selectExchange(int exchangeId, CurrencyPair currencyPair) {

        // An exchange missing from the supported list falls back to the default exchange and pair,
        // and the method stops there.
        boolean isExchangeAvailable = false;
        for (int enabledId : ExchangeConfig.getSupportedExchanges(instance)) {
            if (enabledId == exchangeId) {
                isExchangeAvailable = true;
            }
        }
        if (!isExchangeAvailable) {
            selectExchange(ExchangeConfig.getDefaultExchange(), ExchangeConfig.getDefaultPair());
            return;
        }

        // If the chosen instrument is absent, it is added and saved. The list is then reloaded
        // from storage and the null entry appended again.
        Instrument navItem = new Instrument(exchangeId, currencyPair.base.getCurrencyCode(),
                currencyPair.counter.getCurrencyCode());
        instruments = AppData.loadPairs(instance);
        if (ConfigLoader.isPairListEditable) instruments.add(null);
        if (!instruments.contains(navItem)) {
            instruments.add(navItem);
            AppData.savePairs(instance, instruments);
            instruments = AppData.loadPairs(instance);
            if (ConfigLoader.isPairListEditable) instruments.add(null);
        }

        // ignoreSelection is raised both before the adapter swap and before setSelection, since
        // each of these can cause a selection event.
        ignoreSelection = true;
        instrumentAdapter = new InstrumentSpinnerAdapter(
                instance, R.layout.item_navigation_spinner,
                instruments);
        navigationSpinner.setAdapter(instrumentAdapter);
        ignoreSelection = true;
        navigationSpinner.setSelection(instruments.indexOf(navItem));

        // Switching onto exchIndexBitfinex grows the advanced layout's height from 0 to full over
        // 500 ms; leaving it shrinks the layout from full to 0. Other transitions skip the
        // animation, and selectPair sets the final visibility.
        ExchangeFragment exchangeFragment = MainActivity.getExchangeFragment();
        if (currentExchange != ExchangeConfig.exchIndexBitfinex && exchangeId == ExchangeConfig.exchIndexBitfinex
                && isFragmentReady(exchangeFragment)) {
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
            animation.setDuration(500);
            animation.setAnimationListener(new ShowViewAnimationListener());

            if (MainActivity.getExchangeFragment().advancedLayout != null) {
                MainActivity.getExchangeFragment().advancedLayout.startAnimation(animation);
            }
        } else if (currentExchange == ExchangeConfig.exchIndexBitfinex && exchangeId != ExchangeConfig.exchIndexBitfinex
                && isFragmentReady(exchangeFragment)) {
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f);
            animation.setDuration(500);
            animation.setAnimationListener(new HideViewAnimationListener());

            if (exchangeFragment.advancedLayout != null) {
                exchangeFragment.advancedLayout.startAnimation(animation);
            }
        }
        // From here the new exchange is current. A keyless client is created first, the market
        // cache and portfolio estimate are reset, and the scheduler drops its current refresh
        // work.
        currentExchange = exchangeId;
        exchange = ExchangeConfig.createExchange(currentExchange);
        MainActivity.currencyPair = currencyPair;
        MarketFragment marketFragment = getMarketFragment();
        PortfolioFragment portfolioFragment = MainActivity.getPortfolioFragment();
        OrdersFragment ordersFragment = getOrdersFragment();

        if (isFragmentReady(marketFragment)) {
            marketFragment.refreshCache();
        }
        if (isFragmentReady(portfolioFragment)) {
            portfolioFragment.resetEstimate();
        }
        refreshScheduler.reset();

        // A missing UserData entry is created and saved, so the userDataMap.get calls below never
        // return null.
        if (!userDataMap.containsKey(currentExchange)) {
            userDataMap.put(currentExchange, new UserData(currentExchange));
            AppData.saveExchangeData(prefs, gson, userDataMap);
        }
        if (MainActivity.currencyPair == null) {
            MainActivity.currencyPair = userDataMap.get(currentExchange)
                    .getCurrencyPair();
        }

        // Account state, balances and the order badge are cleared before the key check, so none of
        // the previous exchange's values stay on screen.
        hasKey = false;
        ordersLoaded = false;
        tradesLoaded = false;

        accountInfo = null;
        baseBalance = BigDecimal.ZERO;
        counterBalance = BigDecimal.ZERO;
        updateBalanceViews();
        orderBadgeCount = 0;
        instance.invalidateOptionsMenu();

        // A stored key is decrypted into a configured client and marks hasKey. If that throws, the
        // key stays locked and the prompt reads tap to decrypt. With no stored key, the prompt
        // reads tap to add a key.
        if (userDataMap.get(currentExchange).hasKey()) {

            exchangeSpec = ExchangeConfig.getExchangeSpecification(currentExchange);

            try {
                exchange = ExchangeConfig.createConfiguredExchange(instance, currentExchange);
                hasKey = true;

                if (keyPromptView != null) {
                    keyPromptView.setVisibility(View.INVISIBLE);
                }

                if (isFragmentReady(ordersFragment)) {
                    ordersFragment.showNoOrders();
                }
                if (isFragmentReady(portfolioFragment)) {
                    portfolioFragment.showError();
                }
            } catch (Exception e) {
                e.printStackTrace();

                hasKey = false;

                if (keyPromptView != null) {
                    keyPromptView.setVisibility(View.VISIBLE);
                    keyPromptView.setText(R.string.tap_to_decrypt);
                }

                if (isFragmentReady(ordersFragment)) {
                    ordersFragment.showLockedState();
                }
                if (isFragmentReady(portfolioFragment)) {
                    portfolioFragment.showLoading();
                }
            }

        } else {
            hasKey = false;
            if (keyPromptView != null) {
                keyPromptView.setVisibility(View.VISIBLE);
                keyPromptView.setText(R.string.tap_to_add_a_key);
            }

            if (isFragmentReady(ordersFragment)) {
                ordersFragment.showEmptyState();
            }

            if (isFragmentReady(portfolioFragment)) {
                portfolioFragment.showEmpty();
            }
        }

        // selectPair finishes the switch with the pair-specific reset and refresh.
        selectPair(MainActivity.currencyPair);
    }

    // Resets every pair-dependent value for the current exchange and starts a refresh.
    // advancedLayout is shown only for exchIndexBitfinex; the fragment or its layout may not exist
    // yet, so any exception from this is ignored.
    static void selectPair(CurrencyPair currencyPair) {

        refreshScheduler.reset();
        if (currentExchange == ExchangeConfig.exchIndexBitfinex) {

            Jot.d("setting visibility 2");
            try {
                MainActivity.getExchangeFragment().advancedLayout.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        } else {
            try {
                MainActivity.getExchangeFragment().advancedLayout.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        // The analytics label is the exchange name, a space and the pair's string form, for
        // example a name followed by BTC/USD.
        String label = ExchangeConfig.getExchangeName(currentExchange)
                + " " + currencyPair.toString();
        Analytics.trackEvent("Exchange", "Switch", label);

        // instruments is loaded if it is still null. A pair not yet in the list is added, saved,
        // and the list reloaded with the null entry appended.
        if (instruments == null) instruments = AppData.loadPairs(instance);
        Instrument navItem = new Instrument(currentExchange, currencyPair);
        if (!instruments.contains(navItem)) {
            instruments.add(navItem);
            AppData.savePairs(instance, instruments);
            instruments = AppData.loadPairs(instance);
            if (ConfigLoader.isPairListEditable) instruments.add(null);
        }

        ignoreSelection = true;
        instrumentAdapter = new InstrumentSpinnerAdapter(
                instance, R.layout.item_navigation_spinner,
                instruments);
        navigationSpinner.setAdapter(instrumentAdapter);
        ignoreSelection = true;
        navigationSpinner.setSelection(instruments.indexOf(navItem));


        // setLoading runs only once the exchange fragment has a view.
        if (isFragmentReady(getExchangeFragment())) {
            setLoading(true);
        }

        // The load flags are cleared before the new pair and symbols are stored, so refreshes for
        // the new pair start from the unloaded state.
        orderBookLoaded = false;
        tickerLoaded = false;
        MainActivity.currencyPair = currencyPair;
        baseSymbol = MainActivity.currencyPair.base.getCurrencyCode();
        counterSymbol = MainActivity.currencyPair.counter.getCurrencyCode();

        if (isFragmentReady(MainActivity.getChartFragment())) {
            MainActivity.getChartFragment().reload();
        }
        // Selects the spinner row equal to the current instrument, skipping the null entry. The
        // row position comes from the adapter rather than from the list index.
        if (instruments != null && instruments.size() > 0) {
            for (Instrument instrument : instruments) {
                if (instrument != null) {
                    Instrument currentInstrument = new Instrument(currentExchange, MainActivity.currencyPair);

                    if (instrument.equals(currentInstrument)) {
                        navigationSpinner.setSelection(instrumentAdapter
                                .getPosition(currentInstrument));
                    }
                }
            }
        }

        // Both contexts go back to precision 0 with FLOOR for every new pair.
        amountContext = new MathContext(0, RoundingMode.FLOOR);
        priceContext = new MathContext(0, RoundingMode.FLOOR);

        // Inputs are cleared so that amounts and prices typed for the old pair are not reused.
        if (amountInput != null) amountInput.setText("");
        if (priceInput != null) priceInput.setText("");

        if (baseCodeView != null) {
            baseCodeView.setText(MainActivity.currencyPair.base.getCurrencyCode());
        }
        if (counterCodeView != null) {
            counterCodeView.setText(MainActivity.currencyPair.counter.getCurrencyCode());
        }

        // Balances are read straight from the wallet only when account info holds at least one
        // wallet. updateBalanceViews then recomputes them through refreshBalances either way.
        if (accountInfo != null && accountInfo.getWallets().size() > 0) {
            Wallet wallet = accountInfo.getWallet();
            baseBalance = wallet.getBalance(MainActivity.currencyPair.base).getAvailable();
            counterBalance = wallet.getBalance(MainActivity.currencyPair.counter).getAvailable();
        }
        MainActivity.updateBalanceViews();

        // Portfolio (page 1) and orders (page 2) start with fastRefresh; every other page starts
        // with slowRefresh.
        if (pager.getCurrentItem() == 2 || pager.getCurrentItem() == 1) {
            refreshScheduler.runTask(fastRefresh);
        } else {
            refreshScheduler.runTask(slowRefresh);
        }

    }

    // Maps the order-type spinner position to a BitfinexOrderType. Positions 0 to 4 are market,
    // limit, stop, trailing stop and fill-or-kill, and positions 5 to 9 are their margin versions
    // in the same order. Any other position, including -1 when nothing is selected, gives LIMIT.
    // viewHistory labels the order from R.array.order_type_values at the same position, so that
    // array must keep this order.
    public BitfinexOrderType getOrderType() {
        BitfinexOrderType orderType;

        switch (orderTypeSpinner.getSelectedItemPosition()) {
            case 0:
                orderType = BitfinexOrderType.MARKET;
                break;
            case 1:
                orderType = BitfinexOrderType.LIMIT;
                break;
            case 2:
                orderType = BitfinexOrderType.STOP;
                break;
            case 3:
                orderType = BitfinexOrderType.TRAILING_STOP;
                break;
            case 4:
                orderType = BitfinexOrderType.FILL_OR_KILL;
                break;
            case 5:
                orderType = BitfinexOrderType.MARGIN_MARKET;
                break;
            case 6:
                orderType = BitfinexOrderType.MARGIN_LIMIT;
                break;
            case 7:
                orderType = BitfinexOrderType.MARGIN_STOP;
                break;
            case 8:
                orderType = BitfinexOrderType.MARGIN_TRAILING_STOP;
                break;
            case 9:
                orderType = BitfinexOrderType.MARGIN_FILL_OR_KILL;
                break;
            default:
                orderType = BitfinexOrderType.LIMIT;
                break;
        }
        return orderType;
    }

    // Closes the progress dialog if it is showing and swallows any exception from dismiss. The
    // field is set to null in every case, so a second call does nothing.
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        progressDialog = null;
    }

    // With a stored key it opens the decrypt dialog. Otherwise it starts CreateKeyActivity for the
    // current exchange with request code 10001, whose result onActivityResult handles.
    public void keyAction(View view) {
        if (userDataMap.get(currentExchange).hasKey()) {
            showDecryptDialog();
        } else {
            Intent createKeyIntent = new Intent(this, CreateKeyActivity.class);
            createKeyIntent.putExtra("exchange", currentExchange);
            startActivityForResult(createKeyIntent, 10001);
        }
    }

    // Behaves like keyAction, except that it does nothing when the current exchange is
    // exchIndexMintPal.
    public void noApiKeyClicked(View view) {
        if (currentExchange != ExchangeConfig.exchIndexMintPal) {
            if (userDataMap.get(currentExchange).hasKey()) {
                showDecryptDialog();
            } else {
                Intent createKeyIntent = new Intent(this, CreateKeyActivity.class);
                createKeyIntent.putExtra("exchange", currentExchange);
                startActivityForResult(createKeyIntent, 10001);
            }
        }
    }

    // A key that is stored but locked only gets a toast. Without a stored key, a dialog names the
    // exchange and offers CreateKeyClickListener on OK.
    void promptAddKey() {
        if (userDataMap.get(currentExchange).hasKey()) {
            Toast.makeText(this, R.string.key_locked, Toast.LENGTH_SHORT).show();
        } else {
            new Builder(instance)
                    .setTitle(getText(R.string.you_havent_added) + " " + getExchangeName() + ". " + getText(R.string.do_this_now))
                    .setPositiveButton(android.R.string.ok, new CreateKeyClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    // Handles activity results in order: billing results, then cancellations, then the request
    // codes used in this class.
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // IabHelper consumes its own billing results, and those go no further.
        if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, returnedIntent)) {
            return;
        }

        // Any cancelled result stops here, whatever its request code.
        if (resultCode == RESULT_CANCELED)
            return;

        // Code 10001 comes back from CreateKeyActivity, which may have saved a key, so userDataMap
        // is reloaded. A different exchange switches to that exchange's stored pair; the same
        // exchange keeps the current pair. The exchange extra defaults to 0.
        if (requestCode == 10001) {

            userDataMap = AppData.loadExchangeData(this);
            int newExchangeId = returnedIntent.getIntExtra("exchange", 0);

            if (currentExchange != newExchangeId) {
                currencyPair = userDataMap.get(newExchangeId).getCurrencyPair();
            }

            selectExchange(newExchangeId, currencyPair);
            if (isFragmentReady(getExchangeFragment())) {
                setLoading(true);
            }
        } else if (requestCode == 10002) {
            // Code 10002 returns an account name, which is shown in a toast.
            String authAccount = returnedIntent.getStringExtra("authAccount");
            Toast.makeText(this, authAccount, Toast.LENGTH_SHORT).show();
        }
    }

    // Handles the edit-text context menu. The fee dialog is built first for every item, with its
    // slider, plus and minus buttons and a remember checkbox that starts checked, but only the
    // four fill actions show it. Clear and paste only change the inputs.
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        BigDecimal hundred = new BigDecimal("100");

        RelativeLayout feeLayout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.dialog_fee, null);

        final SeekBar feeSeekBar = (SeekBar) feeLayout.findViewById(R.id.feeSeekBar);
        final TextView feeTextView = (TextView) feeLayout.findViewById(R.id.feeTextView);

        Button minusButton = (Button) feeLayout.findViewById(R.id.minusButton);
        Button plusButton = (Button) feeLayout.findViewById(R.id.plusButton);
        final CheckBox rememberCheckBox = (CheckBox) feeLayout.findViewById(R.id.rememberFeeCheckBox);
        rememberCheckBox.setChecked(true);

        plusButton.setOnClickListener(new SeekBarIncrementListener(this, feeSeekBar));
        minusButton.setOnClickListener(new SeekBarDecrementListener(this, feeSeekBar));
        feeSeekBar.setOnSeekBarChangeListener(new SliderPercentListener(this, hundred, feeTextView));

        Builder builder = new Builder(instance).setView(feeLayout)
                .setTitle(R.string.fee);

        int id = item.getItemId();
        if (id == R.id.action_clear) {
            amountInput.setText("");
            priceInput.setText("");
        } else if (id == R.id.action_paste_amount) {
            // Reads the first clipboard item as a number and keeps its absolute value without
            // trailing zeros. For example, "-1.50" becomes 1.5. A missing clip or text that is not
            // a number throws, which the catch turns into a toast.
            ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData pasteData = clipboard.getPrimaryClip();
            try {
                BigDecimal clipboardValue = new BigDecimal(pasteData.getItemAt(0).getText().toString());
                BigDecimal newAmount = clipboardValue.abs();
                amountInput.setText(newAmount.stripTrailingZeros().toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(instance, R.string.unable_to_parse_clipboard_as_a_number, Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.action_half_in) {
            // The slider starts from the remembered value for this exchange and pair, keyed as
            // exchange index, "-", pair and "-in". For exchange 2 and BTC/USD the key is
            // "2-BTC/USD-in", and the default is 0.
            feeSeekBar.setProgress(prefs.getInt(currentExchange + "-" + currencyPair + "-in", 0));
            rememberCheckBox.setText(getText(R.string.remember_for) + " " + currencyPair.toString() + " " + getText(R.string.in_parens));
            // Each fill action pairs an OK listener, which gets the checkbox, the slider and the
            // constant 100, with a Skip listener, which gets only the activity.
            builder.setPositiveButton(android.R.string.ok, new InTargetDialogListener(this, rememberCheckBox, feeSeekBar, hundred));
            builder.setNegativeButton(R.string.skip, new PriceDialogListener(this));
            builder.show();
        } else if (id == R.id.action_all_in) {
            feeSeekBar.setProgress(prefs.getInt(currentExchange + "-" + currencyPair + "-in", 0));
            rememberCheckBox.setText(getText(R.string.remember_for) + " " + currencyPair.toString() + " " + getText(R.string.in_parens));
            builder.setPositiveButton(android.R.string.ok, new PercentBuyDialogListener(this, rememberCheckBox, feeSeekBar, hundred));
            builder.setNegativeButton(R.string.skip, new SimplePriceDialogListener(this));
            builder.show();
        } else if (id == R.id.action_half_out) {
            // The two sell-side actions read the same kind of key, ending in "-out" instead of
            // "-in".
            feeSeekBar.setProgress(prefs.getInt(currentExchange + "-" + currencyPair + "-out", 0));
            rememberCheckBox.setText(getText(R.string.remember_for) + " " + currencyPair.toString() + " " + getText(R.string.out_parens));
            builder.setPositiveButton(android.R.string.ok, new OutTargetDialogListener(this, rememberCheckBox, feeSeekBar, hundred));
            builder.setNegativeButton(R.string.skip, new HalfPriceDialogListener(this));
            builder.show();
        } else if (id == R.id.action_all_out) {
            feeSeekBar.setProgress(prefs.getInt(currentExchange + "-" + currencyPair + "-out", 0));
            rememberCheckBox.setText(getText(R.string.remember_for) + " " + currencyPair.toString() + " " + getText(R.string.out_parens));
            builder.setPositiveButton(android.R.string.ok, new OutPercentDialogListener(this, rememberCheckBox, feeSeekBar, hundred));
            builder.setNegativeButton(R.string.skip, new BasePriceDialogListener(this));
            builder.show();
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    // Startup order matters. Config must load before isZtrader is read, and prefs, gson and
    // instance must be set before the static helpers below use them.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfigLoader.loadConfig(this);
        Analytics.initTracker(this);
        CurrencyPairStore.loadPairs(this);

        // Without billing, the pro flags are switched on and locked.
        if (ConfigLoader.isZtrader) {
            iabHelper = new IabHelper(this, ConfigFlags.PUBLIC_KEY);
            iabHelper.startSetup(new IabSetupListener(this));
        } else {
            ConfigFlags.setEnabled(true);
            ConfigFlags.setLocked(true);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        instance = this;

        // A random 130-bit value, written in base 32, is created on first run and stored. onResume
        // and keyNeedsUnlock pass it to AESUtils.decrypt together with the stored API key.
        String alphaNum = prefs.getString("orderIdGenerator", null);
        if (alphaNum == null) {
            alphaNum = new BigInteger(130, new SecureRandom()).toString(32);
            prefs.edit().putString("orderIdGenerator", alphaNum).commit();
        }
        PairFileCleaner.deleteCachedPairs();

        setContentView(R.layout.activity_main);
        // The receiver is registered here and unregistered in onDestroy, so it is active for the
        // activity's whole lifetime.
        registerReceiver(activityReceiver, new IntentFilter("co.velvevo.ztrader"));

        setupActionBar();
        handler = new Handler();
        pager = (ViewPager) findViewById(R.id.pager);
        navigationSpinner = (Spinner) findViewById(R.id.navigationSpinner);
        tabStrip = (PagerTabStrip) findViewById(R.id.tabStrip);
        tabStrip.setTabIndicatorColorResource(R.color.cfg_color_tab_strip);
        tabStrip.setDrawFullUnderline(true);

        // The page-change listener is set before the adapter and the starting page.
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // An offscreen limit of 8 keeps pages up to 8 positions away alive, so all eight pages (0
        // to 7) keep their fragments. The fragment accessors and the isFragmentReady checks rely
        // on this.
        pager.setOffscreenPageLimit(8);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);
        // The app opens on the exchange page, index 3.
        pager.setCurrentItem(3);

        // orderRefresher is an instance field. Field initialisers run before onCreate, so it is
        // already set when the scheduler is built.
        refreshScheduler = new TaskRotator(slowRefresh, fastRefresh, orderRefresher);

        lastPrice = BigDecimal.ZERO;
        baseBalance = BigDecimal.ZERO;
        counterBalance = BigDecimal.ZERO;

        amountContext = new MathContext(0, RoundingMode.FLOOR);
        priceContext = new MathContext(0, RoundingMode.FLOOR);
        // Stored per-exchange data is loaded before the current exchange is read, so the lookup
        // below can find its entry.
        userDataMap = AppData.loadExchangeData(this);

        // The navigation listener is attached only after the spinner has been found above.
        setupNavigationListener();

        // Each alarm is scheduled only if it is not already set, so a relaunch leaves an existing
        // alarm alone.
        if (!FastAlarm.isAlarmSet(this)) {
            FastAlarm.scheduleAlarm(this);
        }
        if (!DailyAlarm.isAlarmSet(this)) {
            DailyAlarm.scheduleAlarm(this);
        }

        // Exchange rates and the coin map load in the background. The coin-map task uses the
        // thread-pool executor, so it runs alongside the rates task.
        new ExchangeRatesUpdateTask(this).execute();
        new CoinMapLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        // The first run comes 30 minutes after start (30 * 60 * 1000 = 1,800,000 ms), and it
        // repeats every 30 minutes until onDestroy cancels it.
        eraser = new Timer();
        eraser.scheduleAtFixedRate(refreshTask, 30 * 60 * 1000, 30 * 60 * 1000);
        // The last saved exchange is restored, with exchIndexBitfinex as the default on first run.
        currentExchange = prefs.getInt("currentExchange", ExchangeConfig.exchIndexBitfinex);
        exchange = ExchangeConfig.createExchange(currentExchange);

        if (!userDataMap.containsKey(currentExchange)) {
            userDataMap.put(currentExchange, new UserData(currentExchange));
            AppData.saveExchangeData(prefs, MainActivity.gson, userDataMap);
        }

        // The starting pair is the one stored for the current exchange, whose entry the block
        // above guarantees.
        currencyPair = userDataMap.get(currentExchange).getCurrencyPair();
        // On first install the version is stored and no changelog is shown. On a later version,
        // the changelog shows once per version, recorded as "seenChangelog-" plus the version.
        // installVersion keeps the first value, so each later upgrade compares against it. For
        // example, installed at 10 and now at 12 shows the log once and sets seenChangelog-12.
        int currentVersion = AppData.getVersionCode(this);
        int prevVersion = prefs.getInt("installVersion", 0);

        if (prevVersion <= 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("installVersion", currentVersion);
            editor.commit();
        } else if (prevVersion < currentVersion) {
            boolean seen = prefs.getBoolean("seenChangelog-" + currentVersion, false);
            if (!seen) {
                String[] changelog = getResources().getStringArray(R.array.cfg_changelog);
                if (changelog.length > 0) {
                    LinearLayout changelogLayout = new LinearLayout(this);
                    changelogLayout.setOrientation(LinearLayout.VERTICAL);
                    changelogLayout.setPadding(8, 16, 8, 16);
                    for (String message : changelog) {
                        LinearLayout item = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.item_changelog, null);
                        TextView textView = (TextView) item.findViewById(R.id.changelogItemView);
                        textView.setText(message);
                        changelogLayout.addView(item);
                    }

                    new Builder(instance)
                            .setTitle(R.string.what_s_new)
                            .setView(changelogLayout)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                    prefs.edit().putBoolean("seenChangelog-" + currentVersion, true).commit();
                }
            }
        }

        // SplashAnimationRunnable runs 3000 ms after creation, on the UI thread through handler.
        handler.postDelayed(new SplashAnimationRunnable(this), 3000);

        // The launch intent goes through onNewIntent, so codes carried at launch are handled like
        // those in later intents.
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }

        // The theme is applied after the views exist, then the library's terms and rating dialogs
        // are offered.
        applyTheme();
        TermsDialog.show(this);
        RateDialog.show(this);
    }

    // Back is handled by the library's double-press-to-exit helper rather than by closing the
    // activity at once.
    @Override
    public void onBackPressed() {
        WindowUtils.handleDoubleClickToExit(this);
    }

    // Hides the keyboard before the context menu opens, then inflates the edit-text actions
    // handled in onContextItemSelected.
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        KeyboardUtils.hideKeyboard(this);
        getMenuInflater().inflate(R.menu.context_edit_text, menu);
    }

    // Builds the action menu. It keeps references to the items that change later, sets their
    // visibility from ConfigLoader flags and the pro state, and draws the badge counts.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        upgradeItem = menu.findItem(R.id.action_upgrade);
        rateItem = menu.findItem(R.id.action_rate);
        statusMenuItem = menu.findItem(R.id.action_status);
        proItem = menu.findItem(R.id.action_pro);

        // The orders and triggers icons are LayerDrawables, so AppData.setBadgeCount can draw a
        // count on them.
        ordersBadge = (LayerDrawable) menu.findItem(R.id.action_orders)
                .getIcon();
        triggersBadge = (LayerDrawable) menu.findItem(R.id.action_triggers)
                .getIcon();

        updateMenuVisibility();

        menu.findItem(R.id.action_exchange_request).setVisible(
                ConfigLoader.isZtrader);
        menu.findItem(R.id.action_history).setVisible(
                ConfigLoader.isHistoryEnabled);
        menu.findItem(R.id.action_triggers).setVisible(
                ConfigLoader.isTriggersEnabled);
        menu.findItem(R.id.action_extra_1).setVisible(
                ConfigLoader.isExtraMenuItemsEnabled);
        menu.findItem(R.id.action_extra_2).setVisible(
                ConfigLoader.isExtraMenuItemsEnabled);
        menu.findItem(R.id.action_extra_3).setVisible(
                ConfigLoader.isExtraMenuItemsEnabled);
        menu.findItem(R.id.action_extra_4).setVisible(
                ConfigLoader.isExtraMenuItemsEnabled);
        proItem.setVisible(ConfigLoader.isExtraMenuItemsEnabled);

        // The four extra items are debug actions, visible only when
        // ConfigLoader.isExtraMenuItemsEnabled. Their titles are set here in code.
        menu.findItem(R.id.action_extra_1).setTitle("Crash");
        menu.findItem(R.id.action_extra_2).setTitle("Force trigger");
        menu.findItem(R.id.action_extra_3).setTitle("Specification");
        menu.findItem(R.id.action_extra_4).setTitle("Random ad");

        // Without a split action bar, history moves to the overflow menu.
        if (!getResources().getBoolean(R.bool.is_split_actionbar)) {
            menu.findItem(R.id.action_history).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // Badges are drawn only above API 15 (ICE_CREAM_SANDWICH_MR1). Older devices get a
        // one-time toast, remembered through seenNoBadgesToast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppData.setBadgeCount(this, ordersBadge, orderBadgeCount, getResources().getColor(R.color.red_text));
            AppData.setBadgeCount(this, triggersBadge, triggerBadgeCount, getResources().getColor(R.color.extra_button));
        } else {
            boolean hasSeenToast = prefs.getBoolean("seenNoBadgesToast", false);
            if (!hasSeenToast) {
                Toast.makeText(this, getText(R.string.dynamic_icons_warning),
                        Toast.LENGTH_LONG).show();
                prefs.edit().putBoolean("seenNoBadgesToast", true).commit();
            }
        }

        // The trigger badge is counted on the first menu build only; onResume handles later
        // refreshes once the badge exists.
        if (firstMenuBuild) {
            firstMenuBuild = false;
            refreshTriggerBadge();
        }
        return super.onCreateOptionsMenu(menu);
    }

    // Code 10013 goes to handleIntent. Any other intent only checks navigateToChat, which opens
    // the chat page, 7.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int code = intent.getIntExtra("code", -1);
        if (code == 10013) {
            handleIntent(intent);
        } else {
            boolean navigateToChat = intent.getBooleanExtra("navigateToChat", false);
            if (navigateToChat) {
                pager.setCurrentItem(7);
            }
        }
    }

    // Dispatches action-bar items by id. Every branch falls through to the superclass, whose
    // result is returned.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // After opening the store page, the rate item is hidden and neverRate is stored, which
        // also keeps it hidden in updateMenuVisibility. If the store cannot open, only a toast
        // shows.
        if (id == R.id.action_rate) {
            Intent rateIntent = IntentUtils.getPlayStoreIntent(this);
            try {
                startActivity(rateIntent);
                item.setVisible(false);
                prefs.edit().putBoolean("neverRate", true).commit();
            } catch (Exception e) {
                Toast.makeText(this, R.string.unable_to_open_url,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.action_exchange_request) {
            PromptDialogs.showExchangeRequestPrompt(this);
        } else if (id == R.id.action_upgrade) {
            showUpgradeDialog(getString(R.string.to_unlock_all_features_and_remove_advertisements_subscribe_to_ztrader_pro));
        } else if (id == R.id.action_help) {
            Intent helpIntent = new Intent(this, HelpActivity.class);
            startActivity(helpIntent);

        } else if (id == R.id.action_bug || id == R.id.action_idea || id == R.id.action_question) {
            String description = getString(R.string.app_name) + " " + item.getTitle();
            showFeedbackDialog(description);

        } else if (id == R.id.action_status) {

            // Ages over 10 s are shown in whole seconds and shorter ones in milliseconds. For
            // example, 25,300 ms shows as 25 seconds and 8,400 ms as 8400 ms.
            if (lastDataTime != 0) {
                long differ = System.currentTimeMillis() - lastDataTime;

                if (differ > 10000) {
                    Toast.makeText(
                            instance,
                            getText(R.string.data_last_received) + " " + differ / 1000
                                    + " " + getText(R.string.seconds_ago),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            instance,
                            getText(R.string.data_last_received) + " " + differ
                                    + getText(R.string.ms_ago),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(instance, R.string.no_data_has_been_received_yet,
                        Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.action_triggers) {
            // Triggers need pro. They also need at least one alert; with none, a toast shows and
            // the alerts page, 0, opens.
            if (!ConfigFlags.isEnabled()) {
                showUpgradeDialog("Please subscribe to zTrader pro in order to create trigger orders! :)");
            } else {
                int alertCount = AlertHelper.getAlertCount(this);

                if (alertCount < 1) {
                    Toast.makeText(this, "First create an alert!", Toast.LENGTH_SHORT).show();
                    pager.setCurrentItem(0);
                } else {
                    Intent triggersIntent = new Intent(this, TriggersActivity.class);
                    startActivity(triggersIntent);
                }
            }
        } else if (id == R.id.action_orders) {

            // Toggles between the orders page (2) and the exchange page (3).
            if (pager.getCurrentItem() == 2) {
                pager.setCurrentItem(3);
            } else {
                pager.setCurrentItem(2);
            }

        } else if (id == R.id.action_history) {

            // With a usable client, the trade-history task runs for the current pair. A stored but
            // locked key opens the decrypt dialog instead, and no stored key prompts to add one.
            if (hasKey) {
                PollingTradeService tradeService = exchange
                        .getPollingTradeService();

                TradeHistoryTaskBuilder builder = new TradeHistoryTaskBuilder();
                builder.withContext(this)
                        .withExchange(currentExchange).withCurrencyPair(currencyPair)
                        .withTradeService(tradeService).execute();

            } else if (userDataMap.get(currentExchange).hasKey()) {
                showDecryptDialog();
            } else {
                promptAddKey();
            }

        } else if (id == R.id.action_settings) {

            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);

        } else if (id == R.id.action_extra_1) {

            // Debug menu entry: crashes the app on purpose.
            ((String) null).split(",");

        } else if (id == R.id.action_extra_2) {

            // Flattens the triggers of every order id into one list, sorts it with
            // TriggerTimestampComparator, and shows it in a list dialog whose item clicks go to
            // TriggerItemClickListener.
            Map<String, List<Trigger>> triggerMap = AppData.getTriggers(this);

            List<Trigger> triggers = new ArrayList<Trigger>();
            for (String orderId : triggerMap.keySet()) {
                for (Trigger trigger : triggerMap.get(orderId)) {
                    triggers.add(trigger);
                }
            }

            Collections.sort(triggers, new TriggerTimestampComparator(this));
            TriggerAdapter adapter = new TriggerAdapter(this, triggers);
            ListView listView = new ListView(this);
            listView.setAdapter(adapter);

            final AlertDialog alertDialog = new Builder(this)
                    .setTitle(R.string.triggers).setView(listView).show();

            listView.setOnItemClickListener(new TriggerItemClickListener(this, alertDialog, triggers));
        } else if (id == R.id.action_extra_3) {

            // Logs only whether the current spec has an API key, not the key itself.
            ExchangeSpecification spec = exchange.getExchangeSpecification();
            if (spec != null) {
                Log.d("zTrader-DEBUG", spec.getApiKey() != null ? "API key set" : "null");
            }

        } else if (id == R.id.action_extra_4) {
            showRandomAd();
        } else if (id == R.id.action_pro) {
            // Flips the pro flag and reapplies everything that depends on it through
            // refreshProStatus.
            boolean pro = ConfigFlags.isEnabled();
            ConfigFlags.setEnabled(!pro);
            refreshProStatus();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // The chat page (7) resizes the window for the keyboard; all other pages leave the layout
    // alone. Every page change clears the market search and hides the keyboard.
    @Override
    public void onPageSelected(int position) {
        if (position == 7) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        MarketFragment marketFragment = getMarketFragment();
        if (isFragmentReady(marketFragment)) {
            marketFragment.clearSearch();
        }
        KeyboardUtils.hideKeyboard(this);
    }

    // Restarts polling, refreshes pro status, badges and stale fragments, and reloads stored data.
    // It then re-syncs the spinner and the exchange client with the stored key, and finally shows
    // the PIN dialog if the PIN lock is on.
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        refreshProStatus();

        // Any previous poll timer is cancelled before a new one runs PeriodicRefreshTask at once
        // and then every 2500 ms.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(new PeriodicRefreshTask(this), 0, 2500);

        // triggersBadge is set only once the menu has been built; before that, onCreateOptionsMenu
        // does the first refresh.
        if (triggersBadge != null) {
            refreshTriggerBadge();
        }

        // The market page refreshes only when it reports itself stale, and the news page only when
        // a refresh is due.
        MarketFragment marketFragment = getMarketFragment();
        NewsFragment newsFragment = getNewsFragment();
        if (isFragmentReady(marketFragment) && marketFragment.isStale()) {
            marketFragment.refresh();
        }
        if (isFragmentReady(newsFragment) && newsFragment.isRefreshDue()) {
            newsFragment.loadNews();
        }

        applyTheme();

        // Reloaded before the refresh starts: the refresh saves this map, and a key may have been
        // added or removed in another screen meanwhile.
        userDataMap = AppData.loadExchangeData(this);
        // refreshPanel is non-null only once the view holding it exists; until then no refresh is
        // started here.
        if (refreshPanel != null) {
            refreshScheduler.runTask(slowRefresh);
        }

        // The three lists are scrolled to their tops only when their rows exist, and the null
        // checks cover a resume before any data has arrived.
        if (askEntries != null && askEntries.size() > 0) {
            askList.setSelection(0);
        }
        if (bidEntries != null && bidEntries.size() > 0) {
            bidList.setSelection(0);
        }
        if (tradeEntries != null && tradeEntries.size() > 0) {
            tradeList.setSelection(0);
        }

        // Resuming cancels the pending idle task that onStop scheduled, so it runs only when the
        // activity stays stopped past the timeout.
        if (idleTimer != null) {
            idleTimer.cancel();
        }

        // The instrument list is rebuilt from storage, because another screen may have edited the
        // saved pairs.
        instruments = AppData.loadPairs(instance);
        if (ConfigLoader.isPairListEditable) instruments.add(null);

        ignoreSelection = true;
        instrumentAdapter = new InstrumentSpinnerAdapter(
                this, R.layout.item_navigation_spinner,
                instruments);
        navigationSpinner.setAdapter(instrumentAdapter);
        Instrument navigationInstrument = new Instrument(currentExchange, currencyPair);
        // If the current instrument is no longer saved, the first entry for the current exchange
        // is chosen. With none, position 0 is used and may belong to another exchange, in which
        // case selectExchange switches to it; a match on the same exchange only calls selectPair.
        if (instruments != null) {
            if (!instruments.contains(navigationInstrument)) {
                int newPos = 0;

                for (int i = 0; i < instruments.size(); i++) {
                    Instrument instrument = instruments.get(i);

                    if (instrument == null) {
                        continue;
                    } else if (instrument.getExchange() != currentExchange) {
                        continue;
                    } else {
                        newPos = i;
                        break;
                    }
                }
                ignoreSelection = true;
                navigationSpinner.setSelection(newPos);

                Instrument instrument = instruments.get(newPos);

                // The switch runs only once askList exists, that is, after the exchange views are
                // bound.
                if (askList != null) {
                    if (instrument.getExchange() != currentExchange) {
                        selectExchange(instrument.getExchange(), instrument.getCurrencyPair());
                    } else {
                        selectPair(instrument.getCurrencyPair());
                    }
                }

            } else {
                ignoreSelection = true;
                navigationSpinner.setSelection(instruments.indexOf(navigationInstrument));
            }
        }

        // Without a stored key the screen drops to the keyless state. With one, the key is
        // decrypted and compared with the client's key, and a missing or different client key
        // rebuilds the exchange through selectExchange.
        if (!userDataMap.get(currentExchange).hasKey()) {
            onKeyMissing();
        } else {
            try {
                String orderIdGenerator = prefs.getString("orderIdGenerator", "sldj23oi2j3lkfj23lkfj");
                String apiKey = exchange.getExchangeSpecification().getApiKey();
                String encryptedApiKey = userDataMap.get(currentExchange).get("API_KEY");
                String decryptedApiKey = AESUtils.decrypt(orderIdGenerator, encryptedApiKey);

                if (apiKey == null) {
                    selectExchange(currentExchange, currencyPair);
                } else if (!apiKey.equals(decryptedApiKey)) {
                    selectExchange(currentExchange, currencyPair);
                }
            } catch (Exception e) {
                e.printStackTrace();

                // If decryption throws and no client key is in use, the views show the locked
                // state and prompt to decrypt.
                if (!hasKey) {
                    if (keyPromptView != null) {
                        keyPromptView.setVisibility(View.VISIBLE);
                        keyPromptView.setText(R.string.tap_to_decrypt);
                    }
                    if (isFragmentReady(getOrdersFragment())) {
                        getOrdersFragment().showLockedState();
                    }
                    if (isFragmentReady(getPortfolioFragment())) {
                        getPortfolioFragment().showLoading();
                    }
                }
            }

        }

        // refreshTimer runs UiTimerTask at once and then every 300,000 ms (5 minutes) while the
        // activity is resumed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new UiTimerTask(this), 0, 300000);

        // The PIN dialog needs all three: pinLockEnabled, the pref_pin_lock preference, and a
        // stored four-character PIN. A second dialog is never stacked on one that is already
        // showing.
        if (pinLockEnabled
                && prefs.getBoolean("pref_pin_lock", false)
                && prefs.getString("pin", "").length() == 4) {

            if (pinDialog == null) {
                showPinDialog(false);
            } else if (!pinDialog.isShowing()) {
                showPinDialog(false);
            }
        }
    }

    // Stops the refresh work and both timers, marks the activity paused, and schedules the idle
    // task.
    @Override
    protected void onStop() {
        super.onStop();
        refreshScheduler.reset();
        paused = true;
        KeyboardUtils.hideKeyboard(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }

        try {
            // pref_time_out is in seconds, with a default of "1800" (30 minutes). It is multiplied
            // by 1000 for Timer. A value that is not a number throws, the catch logs it, and no
            // idle task is scheduled.
            int pinTimeout = Integer.parseInt(prefs.getString("pref_time_out", "1800"));
            idleTimer = new Timer();
            idleTimer.schedule(new UnlockFlagTimerTask(this), pinTimeout * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only a BitfinexExchange client is handled. The positions request runs on a new Timer thread,
    // and the long toast it is given stays on screen while the request runs.
    public void showPositions(View v) {
        if (exchange instanceof BitfinexExchange) {
            final Toast toast = Toast.makeText(this, R.string.getting_active_positions, Toast.LENGTH_LONG);
            toast.show();
            BitfinexTradeServiceRaw tradeService = (BitfinexTradeServiceRaw)
                    exchange.getPollingTradeService();

            Timer t = new Timer();
            t.schedule(new ActivePositionsTask(this, tradeService, toast), 0);
        }
    }

    // Steps the price by one unit in the last decimal place allowed by priceContext. The constant
    // 1e-20 is rounded UP to that many places, so precision 2 gives 0.01 and precision 0 gives 1.
    // An empty price is first seeded: increment starts from the first ask row plus one step,
    // decrement from the first bid row minus one step.
    public void incDec(View v) {
        BigDecimal ticks = new BigDecimal("0.00000000000000000001");

        BigDecimal scaledTicks = ticks.setScale(
                priceContext.getPrecision(), RoundingMode.UP);

        if (priceInput.getText().length() == 0) {
            if (v.getId() == R.id.incButton) {
                try {
                    BigDecimal bid = askEntries.get(0).getOrder().getLimitPrice();
                    priceInput.setText(bid.add(scaledTicks).toPlainString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    BigDecimal ask = bidEntries.get(0).getOrder().getLimitPrice();
                    priceInput.setText(ask.subtract(scaledTicks).toPlainString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A price that is not a number is left unchanged and logged.
            BigDecimal priceBefore;
            try {
                priceBefore = new BigDecimal(priceInput.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                if (v.getId() == R.id.incButton) {
                    BigDecimal priceAfter = priceBefore.add(scaledTicks);
                    priceInput.setText(priceAfter.toPlainString());
                } else {
                    // Decrement applies only to a positive price, so the field never steps down
                    // from zero or below.
                    if (priceBefore.signum() == 1) {
                        BigDecimal priceAfter = priceBefore.subtract(scaledTicks);
                        priceInput.setText(priceAfter.toPlainString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Checks the order form and places a buy or sell order; the buyButton id means buy and any
    // other view means sell. The checks run in order: unsupported state, usable key, account info,
    // then a non-empty amount. Any failure shows a message and returns without placing an order.
    public void viewHistory(View v) {
        KeyboardUtils.hideKeyboard(this);
        if (!unsupportedFlag) {
            AppData.showUpdateDialog(this);
            return;
        } else if (!hasKey) {
            promptAddKey();
            return;
        } else if (accountInfo == null || accountInfo.getWallets() == null) {
            Toast.makeText(this,
                    R.string.please_wait_until_balances_are_received,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (amountInput.getText().length() == 0) {
            Toast.makeText(
                    this,
                    getText(R.string.no) + " " + currencyPair.base.getCurrencyCode() + " " + getText(R.string.amount_specified),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty price field means the order is placed at the market price.
        if (priceInput.getText().length() == 0) {
            atMarketPrice = true;
        } else {
            atMarketPrice = false;
        }

        BigDecimal amount;
        try {
            // The amount is cut to amountContext's precision, used as decimal places and rounded
            // with its rounding mode. For example, precision 3 with FLOOR turns 2.71828 into
            // 2.718. Text that is not a number shows an invalid-amount toast.
            amount = new BigDecimal(amountInput.getText().toString()).setScale(
                    amountContext.getPrecision(),
                    amountContext.getRoundingMode()).stripTrailingZeros();
        } catch (Exception e) {
            Toast.makeText(this, getText(R.string.invalid) + " " + currencyPair.base.getCurrencyCode() + " " + getText(R.string.amount).toString().toLowerCase(),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Without pro, the order's USD value is added to the portfolio estimate and checked
        // against the limit. The value is computed to 2 significant digits, rounded down. For
        // example, 0.5 coins at 183 USD gives 91.5, which becomes 91; an estimate of 20 makes 111,
        // which is over 100, so the upgrade dialog shows. Any exception here skips the check.
        if (!ConfigFlags.isEnabled()) {
            try {
                MathContext usdContext = new MathContext(2, RoundingMode.DOWN);
                Coin fromCoin = Market.coinMap.get(currencyPair.base.getCurrencyCode());
                BigDecimal amountUsd = new BigDecimal(fromCoin.getPrice().getUSD());
                BigDecimal thisValue = amount.multiply(amountUsd, usdContext);
                PortfolioFragment portfolioFragment = MainActivity.getPortfolioFragment();
                BigDecimal usdBalance = portfolioFragment.getEstimate();
                BigDecimal newBalance = usdBalance != null ? thisValue.add(usdBalance) : thisValue;

                if (exceedsLimit(newBalance)) {
                    showUpgradeDialog("Please subscribe to zTrader pro in order to trade over $100 (including open orders)! :)");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final OrderType type;
        final CharSequence title;
        if (v.getId() == R.id.buyButton) {
            type = OrderType.BID;
            title = getText(R.string.buy_order);
        } else {
            type = OrderType.ASK;
            title = getText(R.string.sell_order);
        }

        String limitString;
        String totalString;
        BigDecimal price;
        // A market order is priced from lastPrice with a 10% margin: 0.9 for a sell and 1.1 for a
        // buy. For example, a last price of 200 gives 180 for a sell and 220 for a buy. The total
        // is shown with "~" because it is an estimate.
        if (atMarketPrice) {
            BigDecimal factor = new BigDecimal(type == OrderType.ASK ? "0.9" : "1.1");
            price = lastPrice.multiply(factor, priceContext);
            limitString = getText(R.string.market).toString().toUpperCase();
            BigDecimal priceDecimal = amount.multiply(lastPrice).multiply(factor)
                    .setScale(amountContext.getPrecision(), RoundingMode.HALF_UP).stripTrailingZeros();
            totalString = "~" + priceDecimal.toPlainString() + " " + currencyPair.counter.getCurrencyCode();

        } else {
            // A limit price is scaled to priceContext's precision; text that is not a number shows
            // an invalid-rate toast.
            try {
                price = new BigDecimal(priceInput.getText().toString())
                        .setScale(priceContext.getPrecision(), priceContext.getRoundingMode());
            } catch (Exception e) {
                Toast.makeText(
                        this,
                        getText(R.string.invalid) + " " + currencyPair.counter.getCurrencyCode() + " " + getText(R.string.rate).toString().toLowerCase(),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            limitString = price.stripTrailingZeros().toPlainString() + " " + currencyPair.counter.getCurrencyCode();
            // The total is amount times price, rounded HALF_UP to amountContext's precision. For
            // example, 1.5 at 0.333 with precision 2 gives 0.4995, shown as 0.5.
            BigDecimal priceDecimal = amount.multiply(price)
                    .setScale(amountContext.getPrecision(), RoundingMode.HALF_UP).stripTrailingZeros();
            totalString = priceDecimal.toPlainString() + " " + currencyPair.counter.getCurrencyCode();
        }

        final BigDecimal stopLimit = new BigDecimal("0.0"), stopPrice = new BigDecimal("0.0");
        TableLayout tableLayout = (TableLayout) LayoutInflater.from(instance)
                .inflate(R.layout.dialog_confirm_order, null);

        TextView limitTextView = (TextView) tableLayout.findViewById(R.id.confirmLimit);
        limitTextView.setText(limitString);

        TextView amountTextView = (TextView) tableLayout.findViewById(R.id.confirmAmount);
        amountTextView.setText(amount.stripTrailingZeros().toPlainString() + " "
                + currencyPair.base.getCurrencyCode());

        TextView totalTextView = (TextView) tableLayout.findViewById(R.id.confirmTotal);
        totalTextView.setText(totalString);

        // The limit text is green for a buy and red for a sell.
        if (type == OrderType.BID) {
            ((TextView) tableLayout.findViewById(R.id.confirmLimit)).setTextColor(getResources().getColor(R.color.green_text));
        } else {
            ((TextView) tableLayout.findViewById(R.id.confirmLimit)).setTextColor(getResources().getColor(R.color.red_text));
        }

        // The five label views get the light sans-serif face, 12 sp size and all caps only on API
        // 16 (JELLY_BEAN) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            List<TextView> textViews = new ArrayList<>();
            textViews.add((TextView) tableLayout.findViewById(R.id.textView1));
            textViews.add((TextView) tableLayout.findViewById(R.id.textView2));
            textViews.add((TextView) tableLayout.findViewById(R.id.textView3));
            textViews.add((TextView) tableLayout.findViewById(R.id.textView4));
            textViews.add((TextView) tableLayout.findViewById(R.id.textView5));
            for (TextView view : textViews) {
                view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                view.setTextSize(12);
                view.setAllCaps(true);
            }
        }
        CheckBox alertCheckBox = (CheckBox) tableLayout.findViewById(R.id.alertCheckBox);

        // The order-type row appears only for exchIndexBitfinex. Its label comes from the same
        // spinner position that getOrderType reads.
        if (currentExchange == ExchangeConfig.exchIndexBitfinex) {
            tableLayout.findViewById(R.id.tableRow4).setVisibility(View.VISIBLE);
            TextView typeTextView = (TextView) tableLayout.findViewById(R.id.confirmType);
            String typeStr = getResources().getStringArray(R.array.order_type_values)[orderTypeSpinner.getSelectedItemPosition()];
            typeTextView.setText(typeStr);
        }

        // Both values are rebuilt from their plain strings without trailing zeros, which drops the
        // extra scale; for example, 1.500 becomes 1.5.
        final BigDecimal safeAmount = new BigDecimal(amount.stripTrailingZeros()
                .toPlainString());
        final BigDecimal safePrice = new BigDecimal(price.stripTrailingZeros()
                .toPlainString());

        PlaceOrderTask task = new PlaceOrderTask(this, safeAmount, safePrice, type);

        // Confirmation is on unless pref_confirm_orders is false, and refreshProStatus forces it
        // back on without pro. With confirmation, the task runs only through
        // CreateAlertClickListener, which also gets the alert checkbox, type and price.
        boolean suppressConfirmations = !prefs.getBoolean("pref_confirm_orders", true);

        if (suppressConfirmations) {
            task.execute();
        } else {
            new Builder(instance)
                    .setTitle(title)
                    .setView(tableLayout)
                    .setPositiveButton(getText(R.string.confirm), new CreateAlertClickListener(this, alertCheckBox, type, safePrice, task))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }

    // Puts the screen into the keyless state. It builds a client without credentials, zeroes
    // balances, clears the order badge and shows the add-key prompt and empty fragment states.
    void onKeyMissing() {
        hasKey = false;
        exchange = ExchangeConfig.createExchange(currentExchange);

        baseBalance = BigDecimal.ZERO;
        counterBalance = BigDecimal.ZERO;
        MainActivity.updateBalanceViews();

        orderBadgeCount = 0;
        invalidateOptionsMenu();

        if (keyPromptView != null) {
            keyPromptView.setVisibility(View.VISIBLE);
            keyPromptView.setText(R.string.tap_to_add_a_key);
        }
        if (isFragmentReady(getOrdersFragment())) {
            getOrdersFragment().showEmptyState();
        }
        if (isFragmentReady(getPortfolioFragment())) {
            getPortfolioFragment().showEmpty();
        }
    }

    // The spinner listener is built with this activity so selection handling can reach its
    // instance methods.
    void setupNavigationListener() {
        navigationSpinner.setOnItemSelectedListener(new InstrumentSelectedListener(this));

    }

    // Replaces the title with the custom action-bar layout. Its rateButton is the refresh button
    // that setLoading blanks and fades.
    void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.show();
        actionBar.setCustomView(R.layout.custom_action_bar);
        rateButton = (Button) actionBar.getCustomView()
                .findViewById(R.id.rateButton);
        rateButton.setOnClickListener(new RefreshClickListener(this));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    // Builds a PIN dialog that cannot be cancelled. Its buttons retry the PIN, exit, or forget the
    // stored keys, and tryAgain swaps the prompt for the try-again text.
    void showPinDialog(boolean tryAgain) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.dialog_pin, null);
        EditText pinEditText = (EditText) layout.findViewById(R.id.editText1);
        if (tryAgain) {
            ((TextView) layout.findViewById(R.id.textView1)).setText(R.string.try_again);
        }

        pinDialog = new Builder(instance)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new PinRetryClickListener(this))
                .setNegativeButton(R.string.back, new ExitClickListener(this))
                .setNeutralButton(R.string.forgot, new ForgetKeysDialogListener(this))
                .create();

        pinEditText.addTextChangedListener(new PinTextWatcher(this));
        pinDialog.setCancelable(false);
        pinDialog.setCanceledOnTouchOutside(false);
        // The keyboard is forced visible so the PIN can be typed at once.
        pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        pinDialog.show();
        // As with the decrypt dialog, the positive button exists only after show(), so it is
        // disabled here and starts off.
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    // Opens the chart for the current exchange and pair, passing both symbols as extras.
    public void startChartActivity(View view) {
        Intent intent = new Intent(instance, ChartActivity.class);
        intent.putExtra("exchange", currentExchange);
        intent.putExtra("baseSymbol", baseSymbol);
        intent.putExtra("counterSymbol", counterSymbol);
        startActivity(intent);
    }

    public static void setCurrentPage(int pageNumber) {
        pager.setCurrentItem(pageNumber);
    }

    public static boolean isPaused() {
        return paused;
    }

    // Cancels the 30-minute timer and unregisters the receiver registered in onCreate.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eraser.cancel();
        unregisterReceiver(activityReceiver);
    }

    // Data older than 10 s shows the circle status icon, and newer data the full one. Both changes
    // are posted to handler, so background code can call this. Nothing happens before the menu has
    // set statusMenuItem.
    public static void refreshStatusIcon() {
        long diff = System.currentTimeMillis() - lastDataTime;

        if (diff > 10000) {
            if (MainActivity.statusMenuItem != null) {
                MainActivity.handler.post(new StreamingCircleIconRunnable());
            }
        } else if (MainActivity.statusMenuItem != null) {
            MainActivity.handler.post(new StreamingFullIconRunnable());
        }

    }

    // A fragment counts as ready only when it exists and has created its view; callers check this
    // before touching a fragment's widgets.
    public static boolean isFragmentReady(Fragment f) {
        return f != null && f.getView() != null;
    }

    // These casts depend on the pager adapter keeping the page order given on pager. A different
    // order would throw ClassCastException.
    public static PortfolioFragment getPortfolioFragment() {
        return (PortfolioFragment) pagerAdapter.getFragment(1);
    }

    public static AlertsFragment getAlertListFragment() {
        return (AlertsFragment) pagerAdapter.getFragment(0);
    }

    public static ChartFragment getChartFragment() {
        return (ChartFragment) pagerAdapter.getFragment(4);
    }

    public ChatFragment getChatFragment() {
        return (ChatFragment) pagerAdapter.getFragment(7);
    }

    public static ExchangeFragment getExchangeFragment() {
        return (ExchangeFragment) pagerAdapter.getFragment(3);
    }

    public static MarketFragment getMarketFragment() {
        return (MarketFragment) pagerAdapter.getFragment(5);
    }

    public NewsFragment getNewsFragment() {
        return (NewsFragment) pagerAdapter.getFragment(6);
    }

    public static OrdersFragment getOrdersFragment() {
        return (OrdersFragment) pagerAdapter.getFragment(2);
    }

    public Handler getHandler() {
        return handler;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public static String getExchangeName() {
        return ExchangeConfig.getExchangeName(currentExchange);
    }

    // Reports a stored key only, whether or not it decrypts; it throws if the current exchange has
    // no UserData entry.
    public boolean hasApiKey() {
        return userDataMap.get(currentExchange).hasKey();
    }

    // True only when a key is stored and decrypting it with the stored generator value throws.
    // With no stored key, it is false.
    public boolean keyNeedsUnlock() {
        if (!hasApiKey()) {
            return false;
        } else {
            try {
                String orderIdGenerator = prefs.getString("orderIdGenerator",
                        "sldfkj23lkj23lfkj");
                String key = userDataMap.get(currentExchange).get("API_KEY");
                AESUtils.decrypt(orderIdGenerator, key);
                return false;
            } catch (Exception e) {
                return true;
            }
        }
    }

    public Gson getGson() {
        return gson;
    }

    // Both setters store the count in the static field and rebuild the menu, so
    // onCreateOptionsMenu redraws the badge.
    public void setOrderBadgeCount(int orderBadgeCount) {
        MainActivity.orderBadgeCount = orderBadgeCount;
        invalidateOptionsMenu();
    }

    public void setTriggerBadgeCount(int triggerBadgeCount) {
        MainActivity.triggerBadgeCount = triggerBadgeCount;
        invalidateOptionsMenu();
    }

    // Asks whether help was checked first: No opens help through HelpClickListener, and Yes sends
    // feedback with the given description.
    private void showFeedbackDialog(String description) {
        new Builder(this)
                .setTitle(R.string.feedback)
                .setMessage(R.string.have_you_checked_the_help_section)
                .setNegativeButton(R.string.no, new HelpClickListener(this))
                .setPositiveButton(R.string.yes, new SendFeedbackListener(this, description))
                .show();
    }

    // Lists the currencies of the current exchange for choosing a deposit address; it first
    // requires a usable key. Codes are gathered from every pair's base and counter without
    // duplicates, in first-seen order, then the ExchangeConfig.getCurrencyCodes set is removed and
    // the rest sorted. For example, BTC/USD and LTC/BTC give BTC, USD, LTC before removal.
    private void showDepositAddresses() {
        if (!hasKey) {
            promptAddKey();
            return;
        }

        List<CurrencyPair> currencyPairList;
        try {
            currencyPairList = CurrencyPairStore.getCurrencyPairs(currentExchange);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.unable_to_retrieve_currencies, Toast.LENGTH_SHORT).show();
            return;
        }

        List<String> currencies = new ArrayList<>();

        for (CurrencyPair currency : currencyPairList) {
            if (!currencies.contains(currency.base.getCurrencyCode())) {
                currencies.add(currency.base.getCurrencyCode());
            }
            if (!currencies.contains(currency.counter.getCurrencyCode())) {
                currencies.add(currency.counter.getCurrencyCode());
            }
        }

        currencies.removeAll(ExchangeConfig.getCurrencyCodes());
        Collections.sort(currencies);
        String[] currencyArray = currencies.toArray(new String[currencies.size()]);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(ExchangeConfig.getExchangeName(currentExchange) + " " + getString(R.string.deposit_address))
                .setItems(currencyArray, new AccountSelectListener(this, currencyArray))
                .setNegativeButton(android.R.string.cancel, null).show();
        // Fast scroll and outside-inset scrollbars help with long currency lists.
        dialog.getListView().setFastScrollEnabled(true);
        dialog.getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
    }

    // Does nothing before the menu has set triggersBadge. Otherwise the count runs on a new Timer
    // thread.
    private void refreshTriggerBadge() {
        if (MainActivity.triggersBadge != null) {
            Timer counterTimer = new Timer();
            counterTimer.schedule(new CounterUpdateTimerTask(this), 0);
        }
    }

    // Needs the queried inventory for prices. While it is missing, a toast shows and a query
    // starts, so the user must try again later. The trial button shares the monthly listener, and
    // each listener gets the dialog.
    private void showUpgradeDialog(String reason) {
        if (inventory == null) {
            Toast.makeText(getApplicationContext(),
                    "Upgrade prices not yet received. Please wait.",
                    Toast.LENGTH_SHORT).show();
            queryInventory();
            return;
        }

        // The SKU ids must match those requested in queryInventory.
        String monthlyPrice = inventory.getSkuDetails("pro.monthly.v2").getPrice();
        String yearlyPrice = inventory.getSkuDetails("pro.yearly.v2").getPrice();

        RelativeLayout subscriptionView = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
        TextView reasonTextView = (TextView) subscriptionView.findViewById(R.id.reasonTextView);
        Button trialButton = (Button) subscriptionView.findViewById(R.id.trialButton);
        Button monthlySubscribeButton = (Button) subscriptionView.findViewById(R.id.monthlyButton);
        Button yearlySubscribeButton = (Button) subscriptionView.findViewById(R.id.yearlyButton);

        if (reason != null) {
            reasonTextView.setText(reason);
        }

        monthlySubscribeButton.setText(monthlyPrice + " " + getString(R.string.per_month));
        yearlySubscribeButton.setText(yearlyPrice + " " + getString(R.string.per_year));
        AlertDialog alertDialog = new Builder(this).setView(subscriptionView).show();

        MonthlySubscribeClickListener monthlySubscribeClickListener = new MonthlySubscribeClickListener(this, alertDialog);
        monthlySubscribeButton.setOnClickListener(monthlySubscribeClickListener);
        trialButton.setOnClickListener(monthlySubscribeClickListener);
        yearlySubscribeButton.setOnClickListener(new YearlySubscribeClickListener(this, alertDialog));
    }

    // Upgrade shows only without pro. Rate stays hidden once neverRate is set and otherwise shows
    // only without pro. The pro debug item is checked when pro is on. Each item is skipped until
    // the menu has created it.
    private void updateMenuVisibility() {
        if (upgradeItem != null) {
            upgradeItem.setVisible(!ConfigFlags.isEnabled());
        }
        if (rateItem != null) {
            boolean hasRated = prefs.getBoolean("neverRate", false);
            if (hasRated) {
                rateItem.setVisible(false);
            } else {
                rateItem.setVisible(!ConfigFlags.isEnabled());
            }
        }
        if (proItem != null) {
            proItem.setChecked(ConfigFlags.isEnabled());
        }
    }

    // Run by the eraser timer every 30 minutes from onCreate.
    TimerTask refreshTask = new RefreshTimerTask(this);

    // Billing callbacks handed to IabHelper for purchases and inventory queries.
    OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);

    // Shows nothing but a success toast within 24 hours (86,400,000 ms) of noAdTimestamp, which
    // the share and rate codes in handleIntent set. Otherwise it picks one of five dialogs at
    // random. Index 0, the rate ad, is skipped once neverRate is set by calling this method again;
    // each new draw has a 4-in-5 chance of landing elsewhere.
    final void showRandomAd() {
        long adSuppressionTime = prefs.getLong("noAdTimestamp", 0);
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - adSuppressionTime;
        if (diff <= 86400000) {
            Toast.makeText(this, R.string.success, Toast.LENGTH_SHORT).show();
            return;
        }
        Random random = new Random();
        int adIndex = random.nextInt(5);

        if (adIndex == 0) {
            boolean neverRate = prefs.getBoolean("neverRate", false);
            if (neverRate) {
                showRandomAd();
            } else {
                AdDialog.showRateAd(this);
            }
        } else if (adIndex == 1) {
            // Indexes 1 and 2 show library Ad dialogs. Each has its own trade, website and on-show
            // listeners.
            new Ad.Builder(this)
                    .setImageUrl("http://i.imgur.com/4L5Am2Q.png")
                    .setMessage("Why trade in alts when you can trade bitcoin & physical gold bullion secured in your name as your property?\n" +
                            "\n" +
                            "STEP 1. Simply open a free account on bullionhub.example\n" +
                            "\n" +
                            "STEP 2. Generate an API key and paste it into zTrader \n" +
                            "\n" +
                            "STEP 3. Profit!")
                    .addPositiveButton("Trade", new VaultoroTradeClickListener(this))
                    .addNeutralButton("Website", new VaultoroWebsiteListener(this))
                    .setOnShowListener(new VaultoroAdShowListener(this))
                    .show();
        } else if (adIndex == 2) {
            new Ad.Builder(this)
                    .setImageUrl("http://i.imgur.com/6Mw9fHo.png")
                    .setMessage("Goldnote is a secure cryptocurrency combined with precious bullion and a free-market driven community.\nInvest today.")
                    .addPositiveButton("Trade", new MaxTradeClickListener(this))
                    .addNeutralButton("Website", new MaxWebsiteClickListener(this))
                    .setOnShowListener(new MaxAdShowListener(this))
                    .show();

        } else if (adIndex == 3) {
            // Index 3 shows the share ad and index 4 the feedback prompt.
            AdDialog.showShareAd(this);
        } else if (adIndex == 4) {
            PromptDialogs.showFeedbackPrompt(this);
        }
    }

    // Asks asynchronously for details of both subscription SKUs. It does nothing without billing,
    // and exceptions from the helper are ignored, so a failed query leaves inventory as it was.
    final void queryInventory() {
        if (iabHelper != null) {
            List<String> skuList = Arrays.asList("pro.monthly.v2", "pro.yearly.v2");
            try {
                iabHelper.queryInventoryAsync(true, skuList, inventoryListener);
            } catch (Exception ignored) {
            }
        }
    }

    // Registered in onCreate for the action "co.velvevo.ztrader" and unregistered in onDestroy.
    private BroadcastReceiver activityReceiver = new ActivityBroadcastReceiver(this);

    // Dispatches on the intent's integer code. Unknown codes, and the default -1, do nothing.
    void handleIntent(Intent intent) {
        int code = intent.getIntExtra("code", -1);

        // 10005 cancels the given order id, if one is present.
        if (code == 10005) {
            String orderId = intent.getStringExtra("orderId");
            if (orderId != null) {
                cancelOrder(orderId);
            }
        } else if (code == 10002) {
            // 10002 recounts the trigger badge. refreshProStatus broadcasts an intent built for
            // this code.
            refreshTriggerBadge();
        } else if (code == 10004) {
            // 10004 shows the upgrade dialog with the reason from the intent.
            String reason = intent.getStringExtra("reason");
            showUpgradeDialog(reason);
        } else if (code == 10001) {
            // 10001 redraws the alerts page if it is ready; 10003 disconnects the chat connection
            // and ignores any failure.
            AlertsFragment alertListFragment = getAlertListFragment();
            if (isFragmentReady(alertListFragment)) {
                alertListFragment.updateViews();
            }
        } else if (code == 10003) {
            try {
                ChatFragment chatFragment = getChatFragment();
                chatFragment.getConnection().disconnect("User disconnected.");
            } catch (Exception ignored) {
            }
        } else if (code == 10007) {
            // 10007 refreshes the market cache; 10008 lists deposit currencies; 10009 rebuilds the
            // client only if the intent names the current exchange; 10010 closes the activity.
            MarketFragment marketFragment = getMarketFragment();
            if (isFragmentReady(marketFragment)) {
                marketFragment.refreshCache();
            }
        } else if (code == 10008) {
            showDepositAddresses();
        } else if (code == 10009) {
            int exchangeId = intent.getIntExtra("exchange", -1);
            if (exchangeId == currentExchange) {
                selectExchange(currentExchange, currencyPair);
            }
        } else if (code == 10010) {
            finish();
        } else if (code == 10013) {
            // 10013 opens a pair. The exchange defaults to exchIndexBitfinex and the pair to
            // "BTC/USD", split on "/": "ETH/BTC" gives base ETH and counter BTC. Another exchange
            // or forceReload goes through selectExchange; otherwise only selectPair runs. Either
            // way, the exchange page opens.
            int exchangeId = intent.getIntExtra("exchange", ExchangeConfig.exchIndexBitfinex);
            boolean reload = intent.getBooleanExtra("forceReload", false);
            String currencyPairString = intent.getStringExtra("currencyPair");

            if (currencyPairString == null) {
                currencyPairString = "BTC/USD";
            }
            String[] currencies = currencyPairString.split("/");
            CurrencyPair newPair = new CurrencyPair(currencies[0], currencies[1]);

            if (currentExchange != exchangeId) {
                selectExchange(exchangeId, newPair);
            } else if (reload) {
                selectExchange(exchangeId, newPair);
            } else {
                selectPair(newPair);
            }
            pager.setCurrentItem(3);
        } else if (code == 10012) {
            // 10012 shares a text naming the base coin, plus its full name when the coin map has
            // it, and the exchange code. It only targets an installed app whose package name
            // starts with the prefix in the code, and with none a toast shows.
            String exchangeName = ExchangeConfig.getExchangeCode(currentExchange);
            String baseCode = currencyPair.base.getCurrencyCode();
            Coin coin = Market.coinMap.get(baseCode);
            String message = coin != null
                    ? "I'm using @DemoTickerTool to trade #" + baseCode + " #"
                    + coin.getName() + " on #" + exchangeName + "!"
                    : "I'm using @DemoTickerTool to trade #" + baseCode
                    + " on #" + exchangeName + "!";
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, message);
            tweetIntent.setType("text/plain");

            List<ResolveInfo> matches = getPackageManager().queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = false;
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                    tweetIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    resolved = true;
                    break;
                }
            }

            // A completed share stores noAdTimestamp, which silences showRandomAd for 24 hours,
            // and sets the tweeted flag.
            if (resolved) {
                prefs.edit()
                        .putLong("noAdTimestamp", System.currentTimeMillis()).commit();
                prefs.edit().putBoolean("tweeted", true).commit();
                startActivity(tweetIntent);
            } else {
                Toast.makeText(this, "You don't have the Twitter app!", Toast.LENGTH_SHORT).show();
            }
        } else if (code == 10011) {
            // 10011 marks the app as rated, silences ads for 24 hours and opens the store page; if
            // no store activity exists, a toast shows.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("neverRate", true);
            editor.putLong("noAdTimestamp", System.currentTimeMillis());
            editor.commit();
            Intent rateIntent = IntentUtils.getPlayStoreIntent(this);
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
            }
        } else if (code == 10015) {
            // 10015, 10014 and 10016 forward ad clicks, ad shows and generic events to analytics.
            String label = intent.getStringExtra("label");
            Analytics.trackEvent("Ad", "Click", label);
        } else if (code == 10014) {
            String label = intent.getStringExtra("label");
            Analytics.trackEvent("Ad", "Show", label);
        } else if (code == 10016) {
            String action = intent.getStringExtra("action");
            String category = intent.getStringExtra("category");
            String label = intent.getStringExtra("label");
            Analytics.trackEvent(category, action, label);
        }
    }

    // Colours the action bar and tab strip. The pro indicator colour is used only when isZtrader,
    // pro is on and pref_pro_colors is on; it defaults to true. The exchange header gets the
    // action-bar colour once that fragment is ready.
    private void applyTheme() {
        ActionBarStyler.applyActionBarStyle(this);
        tabStrip.setBackgroundColor(ActionBarStyler.getActionBarColor(this));
        if (ConfigLoader.isZtrader) {
            boolean proColors = prefs.getBoolean("pref_pro_colors", true);
            if (ConfigFlags.isEnabled() && proColors) {
                tabStrip.setTabIndicatorColorResource(R.color.tab_strip_pro);
            } else {
                tabStrip.setTabIndicatorColorResource(R.color.cfg_color_tab_strip);
            }
        } else {
            tabStrip.setTabIndicatorColorResource(R.color.cfg_color_tab_strip);
        }
        if (MainActivity.isFragmentReady(MainActivity.getExchangeFragment())) {
            MainActivity.getExchangeFragment().setHeaderColor(ActionBarStyler.getActionBarColor(this));
        }
    }

    // Applies everything that depends on the pro flag, and only when isZtrader. Without pro, order
    // confirmation is forced on and the RSS preference off. The menu, the news notification icon
    // and the tab colour are updated, and a code-10002 intent is broadcast so the trigger badge is
    // recounted.
    final void refreshProStatus() {
        if (ConfigLoader.isZtrader) {
            ActionBarStyler.applyActionBarStyle(this);
            updateMenuVisibility();
            if (!ConfigFlags.isEnabled()) {
                prefs.edit().putBoolean("pref_confirm_orders", true).commit();
                prefs.edit().putBoolean("pref_rss", false).apply();
            }
            if (isFragmentReady(getNewsFragment())) {
                getNewsFragment().updateNotificationIcon();
            }
            boolean enableColors = prefs.getBoolean("pref_pro_colors", true);
            if (ConfigFlags.isEnabled() && enableColors) {
                tabStrip.setTabIndicatorColorResource(R.color.tab_strip_pro);
            } else {
                tabStrip.setTabIndicatorColorResource(R.color.cfg_color_tab_strip);
            }
            sendBroadcast(IntentFactory.createIntent(10002));
        }
    }

    // The third runnable in the TaskRotator built in onCreate. As an instance field, it is
    // initialised before onCreate runs.
    Runnable orderRefresher = new OpenOrdersRefresher(this);

    // Strictly greater than 100, so a total of exactly 100 is still allowed without pro.
    private boolean exceedsLimit(BigDecimal bd) {
        BigDecimal max = new BigDecimal("100");
        return bd.compareTo(max) > 0;
    }
}
