/*
 * Shows the portfolio screen: a list of balance items, a pie chart, an estimate and an open-orders
 * checkbox. onCreateView builds the adapter around a fresh items list, finds the views, picks the
 * error, loading or empty state, and hands this fragment to each listener class. The show methods
 * go through runOnUiThread, and updateItems posts through the activity's handler.
 */
package co.velvevo.ztrader.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.adapter.AccountAdapter;
import co.velvevo.ztrader.items.AccountInfoItem;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.mikephil.charting.charts.PieChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PortfolioFragment extends Fragment {
	/**
	 * Set by onAttach, or by onCreateView as a fallback; used for preferences, resources and
	 * posting runnables.
	 */
	MainActivity activity;

	ListView portfolioList;
	AccountAdapter adapter;
	List<AccountInfoItem> items;

	RelativeLayout topLayout;
	RelativeLayout bottomLayout;

	PieChart pieChart;
	ImageView imageView;

	TextView estimateText;
	TextView titleText;


	ImageButton switchButton;
	private ImageButton currencyButton;
	private ImageButton depositButton;
	CheckBox includeOpenOrdersBox;

	/**
	 * Starts at zero in onCreateView and in resetEstimate; it is read and replaced through
	 * getEstimate and setEstimate.
	 */
	BigDecimal estimate;
	boolean estimateUsd;
	boolean loaded = false;



	/**
	 * Keeps the first activity attached, since a later attach does not replace it. A host that is
	 * not a MainActivity fails the cast.
	 */
	@Override
	public void onAttach( Activity activity) {
		super.onAttach(activity);
		if(this.activity == null) this.activity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(activity == null) activity = (MainActivity)getActivity();
		items = new ArrayList<AccountInfoItem>();
		adapter = new AccountAdapter(activity, items );
		estimate = BigDecimal.ZERO;
		estimateUsd = activity.getPreferences().getBoolean("estimateUSD", true);
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// container.
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_portfolio, null);
		topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
		bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
		imageView = (ImageView) view.findViewById(R.id.imageView1);
		titleText = (TextView) view.findViewById(R.id.textView1);
		estimateText = (TextView) view.findViewById(R.id.estimateTextView);
		portfolioList = (ListView) view.findViewById(R.id.portfolioListView);
		pieChart = (PieChart) view.findViewById(R.id.pieGraph);
		switchButton = (ImageButton) view.findViewById(R.id.switchButton);
		currencyButton = (ImageButton)  view.findViewById(R.id.currencyButton);
		depositButton = (ImageButton)  view.findViewById(R.id.depositButton);
		includeOpenOrdersBox = (CheckBox)  view.findViewById(R.id.includeOpenOrdersCheckBox);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) titleText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

		// onCreateView runs on the UI thread, so runOnUiThread runs the chosen runnable at once.
		// hasKey selects the error view, a key that needs unlocking selects loading, and anything
		// else selects the empty view.
		if(MainActivity.hasKey) showError();
		else if(activity.keyNeedsUnlock()) showLoading();
		else showEmpty();
		portfolioList.setAdapter(adapter);
		pieChart.setDescription("");
		pieChart.setDrawYValues(false);
		pieChart.setDrawCenterText(false);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(0);
		pieChart.setDrawXValues(false);
		pieChart.setUsePercentValues(false);
		pieChart.setDrawUnitsInChart(false);
		pieChart.setTouchEnabled(false);
		// Draws the pie as a ring with a hole radius of 50 inside a transparent circle of 60;
		// touch, values, labels and center text are off.
		pieChart.setTransparentCircleRadius(60);
		pieChart.setHoleRadius(50);
		pieChart.setBackgroundColor(activity.getResources().getColor(android.R.color.background_light));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			includeOpenOrdersBox.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			includeOpenOrdersBox.setAllCaps(true);
			((TextView)view.findViewById(R.id.estimateLabel)).setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		}
		// The checkbox is set before its listener is attached, so this initial setChecked does not
		// fire OpenOrdersToggleListener.
		updateIncludeOpenOrdersLabel();
		includeOpenOrdersBox.setOnCheckedChangeListener(new OpenOrdersToggleListener(this));

		depositButton.setOnClickListener(new BroadcastClickListener(this));
		currencyButton.setOnClickListener(new EstimateToggleListener(this));
		portfolioList.setOnItemLongClickListener(new CopyBalanceListener(this));
		portfolioList.setOnItemClickListener(new CoinClickListener(this));
    	switchButton.setOnClickListener(new PieToggleListener(this));
		return view;
	}

	public BigDecimal getEstimate() {
		return estimate;
	}
	public void setEstimate(BigDecimal estimate) {
		this.estimate = estimate;
	}

	/**
	 * includeOpenOrdersBox exists only after onCreateView, so without a view only the estimate is
	 * reset.
	 */
	public void resetEstimate() {
		this.estimate = BigDecimal.ZERO;
		if(this.getView() != null) updateIncludeOpenOrdersLabel();
	}

	/**
	 * A null or empty list shows the error state; any other list goes to BalanceRefresher through
	 * the activity's handler.
	 */
	public void updateItems(List<AccountInfoItem> items){
		if(items == null || items.isEmpty()) showError();
		else {
			activity.getHandler().post(new BalanceRefresher(this,items));
		}
	}

	public void showLoading(){
		activity.runOnUiThread(new ShowLockedRunnable(this));
	}

	public void showEmpty(){
		activity.runOnUiThread(new ShowNewKeyRunnable(this));
	}

	/**
	 * Both runnables go through runOnUiThread in this order, so NoInfoRunnable's changes come
	 * before ResetViewRunnable's.
	 */
	public void showError(){
		activity.runOnUiThread(new NoInfoRunnable(this));
		hideLoading();
	}

	public void hideLoading(){
		activity.runOnUiThread(new ResetViewRunnable(this));
	}

	/**
	 * Uses a per-exchange preference key, so exchange 2 reads "includeOpenOrders-2", unchecked by
	 * default. The label joins the include text, the exchange name and the open-order text with
	 * spaces.
	 */
	public void updateIncludeOpenOrdersLabel() {
		includeOpenOrdersBox.setChecked(activity.getPreferences().getBoolean("includeOpenOrders-" + MainActivity.currentExchange, false));
		includeOpenOrdersBox.setText(activity.getText(R.string.include) +" "+ ExchangeConfig.getExchangeName(MainActivity.currentExchange)+" " + activity.getText(R.string.open_order_estimates));
	}

}
