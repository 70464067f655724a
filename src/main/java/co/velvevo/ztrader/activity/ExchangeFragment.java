/*
 * Builds the trade screen and wires it into MainActivity's static state. onCreateView inflates the
 * layout and stores its widgets in MainActivity fields that other classes, such as the list click
 * listener and PlaceOrderTask, read. It then picks which list view holds which side of the book,
 * creates fresh entry lists with their adapters, binds listeners, selects the current exchange and
 * turns loading on. The hidden and futures checkboxes and the advanced layout stay public so other
 * code can read them.
 */
package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.OrderBookAdapter;
import co.velvevo.ztrader.adapter.RecentTradeAdapter;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.util.Jot;

import java.util.ArrayList;

public class ExchangeFragment extends Fragment {
    MainActivity activity;

    private TextView asksTextView;
    private TextView bidsTextView;
    private TextView tradesTextView;

    public CheckBox hiddenCheckBox;
    public CheckBox futuresCheckBox;

    public LinearLayout advancedLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the first activity attached; onCreateView falls back to getActivity() if this
        // never ran.
        if (this.activity == null) {
            this.activity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }

        View view = inflater.inflate(R.layout.fragment_exchange, container, false);

        // These static fields are replaced each time the view is created, so any code that uses
        // them depends on onCreateView having run.
        MainActivity.tradeList = (ListView) view.findViewById(R.id.tradesListView);

        MainActivity.baseBalanceView = (TextView) view.findViewById(R.id.baseBalanceView);
        MainActivity.counterBalanceView = (TextView) view.findViewById(R.id.counterBalanceView);
        MainActivity.baseCodeView = (TextView) view.findViewById(R.id.baseHint);
        MainActivity.counterCodeView = (TextView) view.findViewById(R.id.counterHint);
        MainActivity.keyPromptView = (TextView) view.findViewById(R.id.keyActionView);
        MainActivity.amountInput = (EditText) view.findViewById(R.id.baseEditText);
        MainActivity.priceInput = (EditText) view.findViewById(R.id.counterEditText);
        MainActivity.totalInput = (EditText) view.findViewById(R.id.totalEditText);

        MainActivity.tradesLayout = (RelativeLayout) view.findViewById(R.id.tradesLayout);
        MainActivity.asksProgressLayout = (RelativeLayout) view.findViewById(R.id.asksProgressLayout);
        MainActivity.bidsProgressLayout = (RelativeLayout) view.findViewById(R.id.bidsProgressLayout);
        MainActivity.tradesProgressLayout = (RelativeLayout) view.findViewById(R.id.tradesProgressLayout);
        MainActivity.controlsLayout = (RelativeLayout) view.findViewById(R.id.controlsLayout);
        MainActivity.refreshPanel = (RelativeLayout) view.findViewById(R.id.ordersPanel);

        MainActivity.orderTypeSpinner = (Spinner) view.findViewById(R.id.orderTypeSpinner);

        asksTextView = (TextView) view.findViewById(R.id.asksTextView);
        bidsTextView = (TextView) view.findViewById(R.id.bidsTextView);
        tradesTextView = (TextView) view.findViewById(R.id.tradesTextView);

        hiddenCheckBox = (CheckBox) view. findViewById(R.id.hiddenCheckBox);
        advancedLayout = (LinearLayout) view.findViewById(R.id.advancedLayout);
        futuresCheckBox = (CheckBox) view.findViewById(R.id.futuresCheckBox);


        // Each toggle is written straight into the exchange specification by
        // FuturesCheckedListener.
        futuresCheckBox.setOnCheckedChangeListener(new FuturesCheckedListener(this));

        // Off by default: bidList is bound to the asksList view and askList to bidsList, with the
        // headings reading asks and bids. When the preference is on, both bindings and both
        // heading texts are swapped.
        if (MainActivity.prefs.getBoolean("pref_switch_order_books", false)) {
            asksTextView.setText(R.string.bids);
            bidsTextView.setText(R.string.asks);
            MainActivity.bidList = (ListView) view.findViewById(R.id.bidsList);
            MainActivity.askList = (ListView) view.findViewById(R.id.asksList);
        } else {
            asksTextView.setText(R.string.asks);
            bidsTextView.setText(R.string.bids);
            MainActivity.bidList = (ListView) view.findViewById(R.id.asksList);
            MainActivity.askList = (ListView) view.findViewById(R.id.bidsList);
        }

        // The advanced row with the hidden and futures options shows only for the Bitfinex
        // exchange index.
        if (MainActivity.currentExchange == ExchangeConfig.exchIndexBitfinex) {

            Jot.d("setting visibility 2");
            advancedLayout.setVisibility(View.VISIBLE);
        } else {
            advancedLayout.setVisibility(View.GONE);
        }

        // The order type spinner starts on its second entry.
        MainActivity.orderTypeSpinner.setSelection(1);

        registerForContextMenu(MainActivity.amountInput);
        registerForContextMenu(MainActivity.priceInput);
        registerForContextMenu(MainActivity.totalInput);

        Display display = MainActivity.instance.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();

        display.getSize(outSize);
        // Balance text is one 24th of the screen width in pixels, so a width of 1080 px gives 45
        // px.
        float width = outSize.x;
        MainActivity.baseBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width / 24f);
        MainActivity.counterBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width / 24f);
        // New empty lists are made on every view creation, so entries from an earlier view are not
        // carried over.
        MainActivity.bidEntries = new ArrayList<>();
        MainActivity.askEntries = new ArrayList<>();
        MainActivity.tradeEntries =  new ArrayList<>();

        // The names cross: askAdapter wraps bidEntries and is set on bidList, while bidAdapter
        // wraps askEntries and is set on askList, so bidList shows bidEntries.
        MainActivity.askAdapter = new OrderBookAdapter(MainActivity.instance, MainActivity.bidEntries);
        MainActivity.bidAdapter = new OrderBookAdapter(MainActivity.instance, MainActivity.askEntries);
        MainActivity.tradeAdapter = new RecentTradeAdapter(MainActivity.instance, MainActivity.tradeEntries);
        MainActivity.bidList.setAdapter(MainActivity.askAdapter);
        MainActivity.askList.setAdapter(MainActivity.bidAdapter);
        MainActivity.tradeList.setAdapter(MainActivity.tradeAdapter);
        MainActivity.baseCodeView.setText(MainActivity.currencyPair.base.getCurrencyCode());
        MainActivity.counterCodeView.setText(MainActivity.currencyPair.counter.getCurrencyCode());

        // Listeners are bound only after every view and adapter above exists; then the exchange is
        // selected and loading is shown.
        MainActivity.bindListeners();
        setHeaderColor(ActionBarStyler.getActionBarColor(activity));

        MainActivity.selectExchange(MainActivity.currentExchange, MainActivity.currencyPair);
        MainActivity.setLoading(true);

        return view;
    }

    /**
     * Recolors the three list headings, and needs onCreateView to have set those views first.
     */
    public void setHeaderColor(int color) {
        asksTextView.setBackgroundColor(color);
        bidsTextView.setBackgroundColor(color);
        tradesTextView.setBackgroundColor(color);
    }


}
