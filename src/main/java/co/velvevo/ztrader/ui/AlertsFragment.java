/*
 * Shows the saved alerts in a list and builds the percent and price dialogs that create new ones.
 * The shared alerts field is reloaded from AppData by updateViews and startAlarmService, and the
 * package's listeners read it and append to it. onCreateView must run first, because it binds the
 * views, the adapter and the sorted exchangeNames that every other method uses. startAlarmService
 * broadcasts to FastAlarm and hides the list behind the progress bar. While the fragment is
 * resumed, its receiver calls updateViews on the alerts intent, which shows the list again.
 */
package co.velvevo.ztrader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.FastAlarm;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.adapter.AlertAdapter;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class AlertsFragment extends Fragment {
	private ListView alertList;
	private AlertAdapter alertAdapter;
	private ImageView emptyImage;
	private TextView emptyText, lastUpdateText;
	private ProgressBar progressBar;
	private ImageButton newAlertButton, refreshButton, dataUsageButton;
	MainActivity activity;
	/**
	 * Replaced once by onCreateView's load, then cleared and refilled in place by updateViews and
	 * startAlarmService rather than reassigned.
	 */
	List<Alert> alerts = new ArrayList<Alert>();
	Toast toast;
	/**
	 * Exchange display names sorted case-insensitively. Spinner positions in both dialogs index
	 * this list, and listeners map a name back to its exchange id through ExchangeConfig.
	 */
	List<String> exchangeNames;
	
	// Set up alert broadcast receiver
	private BroadcastReceiver alertReceiver = new AlertsReceiver(this);
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(alertReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Start listening for alerts
		getActivity().registerReceiver(alertReceiver, new IntentFilter("co.velvevo.ztrader.alerts"));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the first activity attached; onCreateView falls back to getActivity() if this has
		// not run yet.
		if (this.activity == null) this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (activity == null) activity = (MainActivity) getActivity();
		
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_alerts, null);
		
		// Grab views
		newAlertButton = (ImageButton) view.findViewById(R.id.newAlertButton);
		refreshButton = (ImageButton) view.findViewById(R.id.refreshButton);
		dataUsageButton = (ImageButton) view.findViewById(R.id.dataUsageButton);
		emptyImage = (ImageView) view.findViewById(R.id.imageView1);
		emptyText = (TextView) view.findViewById(R.id.textView1);
		alertList = (ListView) view.findViewById(R.id.listView1);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		lastUpdateText = (TextView) view.findViewById(R.id.lastUpdateTextView);
		
		// Set up alert list
		alerts = AppData.loadAlerts(activity);
		alertAdapter = new AlertAdapter(activity, alerts);
		alertList.setAdapter(alertAdapter);
		
		// Set up state variables
		toast = new Toast(activity);
		if (alerts == null) alerts = new ArrayList<Alert>();
		
		// Condensed and light sans-serif families are requested only on API 16 and above; older
		// devices keep the layout's default typeface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			lastUpdateText.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
			emptyText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		}
		
		// Fill the exchanges
		int[] exchangeIds = ExchangeConfig.getSupportedExchanges(activity);
		exchangeNames = new ArrayList<String>();
		for (int exchangeId : exchangeIds) {
			exchangeNames.add(ExchangeConfig.getExchangeName(exchangeId));
		}
		
		// Sort the labels
		Collections.sort(exchangeNames, new CaseInsensitiveComparator(this));
		
		// Set up click listeners
		dataUsageButton.setOnClickListener(new DataUsageClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		
		// One listener serves the new-alert button and the empty-state image and text, so tapping
		// the empty placeholder also starts a new alert.
		AddAlertClickListener addAlertListener = new AddAlertClickListener(this);
		newAlertButton.setOnClickListener(addAlertListener);
		emptyImage.setOnClickListener(addAlertListener);
		emptyText.setOnClickListener(addAlertListener);
		alertList.setOnItemClickListener(new AlertItemClickListener(this));
		
		// Runs once, so that the timestamp, the empty-state visibility and the adapter reflect the
		// loaded alerts before the view is returned.
		updateViews();
		return view;
	}
	
	/**
	 * Builds the percent-change dialog around the given pair list. The exchange listener fills
	 * that list for the selected exchange, and the summary and create listeners index it by pair
	 * spinner position.
	 */
	public void showPercentAlertDialog(List<CurrencyPair> pairs) {
		// Set up dialog
		RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_percent_alert_v2, null);
		Spinner exchangeSpinner = (Spinner) layout.findViewById(R.id.spinner1);
		Spinner pairSpinner = (Spinner) layout.findViewById(R.id.spinner2);
		Spinner directionSpinner = (Spinner) layout.findViewById(R.id.spinner3);
		Spinner durationSpinner = (Spinner) layout.findViewById(R.id.spinner4);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBar1);
		Button decrementButton = (Button) layout.findViewById(R.id.minusButton);
		Button incrementButton = (Button) layout.findViewById(R.id.plusButton);
		
		// Reset the spinner states
		exchangeSpinner.setSelection(0);
		pairSpinner.setSelection(0);
		directionSpinner.setSelection(0);
		durationSpinner.setSelection(0);
		
		// Set spinner adapters
		exchangeSpinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.spinner_item, exchangeNames.toArray(new String[exchangeNames.size()])));
		directionSpinner.setAdapter(ArrayAdapter.createFromResource(activity, R.array.alert_percent_directions, R.layout.spinner_item));
		durationSpinner.setAdapter(ArrayAdapter.createFromResource(activity, R.array.alert_durations, R.layout.spinner_item));
		
		// Set up seekbar
		seekBar.setOnSeekBarChangeListener(new PercentSeekBarListener(this, text, layout, pairs));
		// Progress 14 stands for 15%, because the summary and CreateAlertClickListener both add 1.
		// The value is set after the listener is attached, so the listener sees the change.
		seekBar.setProgress(14);
		
		// Set up seekbar buttons
		decrementButton.setOnClickListener(new SeekBarDecrementListener(this, seekBar));
		incrementButton.setOnClickListener(new SeekBarIncrementListener(this, seekBar));
		
		// Attach summary listener
		AlertPreviewListener previewListener = new AlertPreviewListener(this, layout, pairs);
		pairSpinner.setOnItemSelectedListener(previewListener);
		directionSpinner.setOnItemSelectedListener(previewListener);
		durationSpinner.setOnItemSelectedListener(previewListener);
		
		// Preset the time frame to the third duration entry
		durationSpinner.setSelection(2);
		
		// Set up the alert dialog
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setTitle(R.string.new_alert)
		.setView(layout)
		.setPositiveButton(R.string.create, new CreateAlertClickListener(this, exchangeSpinner, pairSpinner, durationSpinner, pairs, seekBar, directionSpinner))
		.setNegativeButton(android.R.string.cancel, null)
		.create();
		
		// Add pair loading listener
		exchangeSpinner.setOnItemSelectedListener(new PercentExchangeSelectListener(this, pairs, pairSpinner, dialog, layout));
		// The exchange listener is attached only after the dialog exists, because
		// ShowDownloadToastTask reaches the dialog through it to disable Create during a pair
		// download. The current exchange's name is then selected by its position in the sorted
		// list.
		exchangeSpinner.setSelection(exchangeNames.indexOf(ExchangeConfig.getExchangeName(MainActivity.currentExchange)));
		
		// Show the dialog
		if (!MainActivity.isPaused() && !activity.isFinishing()) dialog.show();
	} 
	
	/**
	 * Builds the price dialog the same way as the percent one. An amount field replaces the
	 * seekbar and the duration spinner, and listeners on the pair spinner, the direction spinner
	 * and the amount field react to edits.
	 */
	public void showPriceAlertDialog(List<CurrencyPair> pairs) {
		// Set up dialog
		RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_price_alert_v2, null);
		Spinner exchangeSpinner = (Spinner) layout.findViewById(R.id.spinner1);
		Spinner pairSpinner = (Spinner) layout.findViewById(R.id.spinner2);
		Spinner directionSpinner = (Spinner) layout.findViewById(R.id.spinner3);
		EditText editText = (EditText) layout.findViewById(R.id.editText1);
		
		// Reset the spinner states
		exchangeSpinner.setSelection(0);
		pairSpinner.setSelection(0);
		directionSpinner.setSelection(0);
		
		// Set spinner adapters
		exchangeSpinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.spinner_item, exchangeNames.toArray(new String[exchangeNames.size()])));
		directionSpinner.setAdapter(ArrayAdapter.createFromResource(activity, R.array.alert_price_directions, R.layout.spinner_item));
		
		// Create listeners
		pairSpinner.setOnItemSelectedListener(new PairSpinnerSelectListener(this, editText, exchangeSpinner, pairs));
		directionSpinner.setOnItemSelectedListener(new SpinnerRefreshListener(this, layout, pairs));
		editText.addTextChangedListener(new AlertPriceTextWatcher(this, layout, pairs));
		
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setTitle(R.string.new_alert)
		.setView(layout)
		.setPositiveButton(R.string.create, new AlertCreateClickListener(this, exchangeSpinner, pairSpinner, directionSpinner, pairs, editText))
		.setNegativeButton(android.R.string.cancel, null).create();
		
		// Add pair loading listener
		exchangeSpinner.setOnItemSelectedListener(new PriceExchangeSelectListener(this, pairs, pairSpinner, dialog, layout));
		// Attached after create() as in the percent dialog, then the current exchange is selected
		// by name.
		exchangeSpinner.setSelection(exchangeNames.indexOf(ExchangeConfig.getExchangeName(MainActivity.currentExchange)));
		
		// Show the dialog
		if (!MainActivity.isPaused() && !activity.isFinishing()) dialog.show();
	}
	
	/**
	 * Rebuilds the percent dialog's summary from the current spinner and seekbar state, with -1
	 * positions read as 0. The printed percent is progress + 1, so progress 14 shows '15%'. Any
	 * exception, such as an empty pair list while pairs are still loading, leaves the summary
	 * blank.
	 */
	public void updatePercentSummary(RelativeLayout layout, List<CurrencyPair> pairs) {
		// Grab the views
		Spinner exchangeSpinner = (Spinner) layout.findViewById(R.id.spinner1);
		Spinner pairSpinner = (Spinner) layout.findViewById(R.id.spinner2);
		Spinner directionSpinner = (Spinner) layout.findViewById(R.id.spinner3);
		Spinner durationSpinner = (Spinner) layout.findViewById(R.id.spinner4);
		SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBar1);
		TextView translationText = (TextView) layout.findViewById(R.id.translationTextView);
		
		// Get strings
		String[] durations = activity.getResources().getStringArray(R.array.alert_durations);
		
		// Get the selected items
		int exchangeIndex = exchangeSpinner.getSelectedItemPosition() == -1 ? 0 : exchangeSpinner.getSelectedItemPosition();
		int pairIndex = pairSpinner.getSelectedItemPosition() == -1 ? 0 : pairSpinner.getSelectedItemPosition();
		int directionIndex = directionSpinner.getSelectedItemPosition() == -1 ? 0 : directionSpinner.getSelectedItemPosition();
		int durationIndex = durationSpinner.getSelectedItemPosition() == -1 ? 0 : durationSpinner.getSelectedItemPosition();
		
		// Set strings
		String direction = directionIndex == 0 ? "rises or drops" : directionIndex == 1 ? "rises" : "drops";
		
		// Print summary text
		try {
			translationText.setText("\"Alert me if " + pairs.get(pairIndex) + " on " + exchangeNames.get(exchangeIndex) + " " + direction + " " + (seekBar.getProgress() + 1) + "% within " + durations[durationIndex] + ".\"");
		} catch (Exception e) {
			translationText.setText("");
		}
	}
	
	/**
	 * Rebuilds the price dialog's summary. Text that BigDecimal cannot parse, including an empty
	 * field, counts as zero. The amount is shown without trailing zeros, so '12.500' prints as
	 * '12.5', followed by the pair's counter currency code. Any exception blanks the text.
	 */
	public void updatePriceSummary(RelativeLayout layout, List<CurrencyPair> pairs) {
		// Grab the views
		Spinner exchangeSpinner = (Spinner) layout.findViewById(R.id.spinner1);
		Spinner pairSpinner = (Spinner) layout.findViewById(R.id.spinner2);
		Spinner directionSpinner = (Spinner) layout.findViewById(R.id.spinner3);
		EditText editText = (EditText) layout.findViewById(R.id.editText1);
		TextView translationText = (TextView) layout.findViewById(R.id.translationTextView);
		
		BigDecimal amount;
		
		// Read EditText contents
		try {
			amount = new BigDecimal(editText.getText().toString());
		} catch (Exception e) {
			amount = BigDecimal.ZERO;
		}
		
		// Get the selected items
		int exchangeIndex = exchangeSpinner.getSelectedItemPosition() == -1 ? 0 : exchangeSpinner.getSelectedItemPosition();
		int pairIndex = pairSpinner.getSelectedItemPosition() == -1 ? 0 : pairSpinner.getSelectedItemPosition();
		int directionIndex = directionSpinner.getSelectedItemPosition() == -1 ? 0 : directionSpinner.getSelectedItemPosition();
		
		// Set strings
		String direction = directionIndex == 0 ? "over" : "under";
		
		// Print summary text
		try {
			translationText.setText("\"Alert me if " + pairs.get(pairIndex) + " on " + exchangeNames.get(exchangeIndex) + " goes " + direction + " " + amount.stripTrailingZeros().toPlainString() + " " + pairs.get(pairIndex).counter.getCurrencyCode() + ".\"");
		} catch (Exception e) {
			translationText.setText("");
		}
	}
	
	/**
	 * Stamps the current time, reloads alerts from AppData into the shared list and shows the
	 * list. It also hides the progress bar that startAlarmService may have shown and toggles the
	 * empty-state image and text. The orders fragment's adapter is then notified, if that fragment
	 * and its adapter exist.
	 */
	public void updateViews(){
		lastUpdateText.setText(DateFormat.getTimeFormat(activity).format(new Date()));
		
		alerts.clear();
		alerts.addAll(AppData.loadAlerts(activity));
		
		alertList.setVisibility(ListView.VISIBLE);
		progressBar.setVisibility(ProgressBar.INVISIBLE);
		
		if(alerts.isEmpty()){
			emptyImage.setVisibility(ImageView.VISIBLE);
			emptyText.setVisibility(TextView.VISIBLE);
		}else{
			emptyImage.setVisibility(ImageView.INVISIBLE);
			emptyText.setVisibility(TextView.INVISIBLE);
		}
		
		alertAdapter.notifyDataSetChanged();
		
		// Update balance fragment view if it exists
		OrdersFragment balancesFragment = MainActivity.getOrdersFragment();
		if (balancesFragment != null && balancesFragment.getAdapter() != null) {
			balancesFragment.getAdapter().notifyDataSetChanged();
		}
	}
	
	/**
	 * Reloads the alerts and, if there are any, shows the progress bar and
	 * broadcasts to FastAlarm to check them
	 */
	public void startAlarmService(){
		// Returns before onCreateView has built the view, because the adapter and list views are
		// not bound yet.
		if(getView() == null) return;
		
		// Reload the alert list
		if(alerts == null) alerts = new ArrayList<Alert>();
		alerts.clear();
		alerts.addAll(AppData.loadAlerts(activity));
		alertAdapter.notifyDataSetChanged();
		
		// With no alerts, nothing is broadcast and the list stays visible. Otherwise the list is
		// hidden behind the progress bar until updateViews shows it again.
		if(alerts.size() > 0){
			alertList.setVisibility(ListView.INVISIBLE);
			progressBar.setVisibility(ProgressBar.VISIBLE);
			Intent intent = new Intent(activity, FastAlarm.class);
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * Returns list of alerts
	 * @return List of alerts
	 */
	public List<Alert> getAlerts(){
		return alerts;
	}
}
