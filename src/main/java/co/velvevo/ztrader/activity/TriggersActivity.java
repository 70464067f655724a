package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.AlertAdapter;
import co.velvevo.ztrader.adapter.TriggerAdapter;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * The activity that presents and allows the editing of {@link Alert} and
 * {@link Trigger} objects.
 */
public class TriggersActivity extends Activity {

	private ListView triggerList;
	private TriggerAdapter adapter;
	private ImageView emptyImage;
	private TextView emptyText;

	/**
	 * Filled in place by reloadTriggers. The adapter holds this same triggers instance, so these
	 * lists must be cleared and refilled, never reassigned.
	 */
	List<Alert> alerts;
	List<Trigger> triggers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_triggers);

		ActionBarStyler.applyActionBarStyle(this);

		triggerList = (ListView) findViewById(R.id.listView1);
		emptyImage = (ImageView) findViewById(R.id.imageView1);
		emptyText = (TextView) findViewById(R.id.textView1);

		// Tapping the empty image or text retries the load.
		triggerList.setOnItemClickListener(new ConfirmDeleteTriggerListener(this));

		ReloadTriggersClickListener reloadListener = new ReloadTriggersClickListener(this);

		emptyText.setOnClickListener(reloadListener);
		emptyImage.setOnClickListener(reloadListener);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			emptyText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

		}

		// enable the back button
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The lists must exist before reloadTriggers runs, and the adapter is bound to this exact
		// triggers list.
		triggers = new ArrayList<>();
		alerts = new ArrayList<>();
		adapter = new TriggerAdapter(this, triggers);
		triggerList.setAdapter(adapter);

		reloadTriggers();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// show a new trigger option
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_manage, menu);

		// let the superclass handle the rest
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;

		if (item.getItemId() == R.id.action_new) {

			handled = true;
			addAlertOrPrompt();

		} else {

			handled = super.onOptionsItemSelected(item);

		}

		return handled;

	}

	/**
	 * Add a {@link Trigger} for the only {@link Alert}, or show a dialog to
	 * choose an alert.
	 */
	final void addAlertOrPrompt() {

		// Reload first so the alert count reflects current storage rather than what onCreate
		// loaded.
		reloadTriggers();
		if (alerts.isEmpty()) {

			Toast.makeText(this, getString(R.string.first_create_an_alert), Toast.LENGTH_LONG).show();

		} else if (alerts.size() == 1) {

			Alert target = alerts.get(0);
			// keyStatus returns 2 for a ready key and 0 for no key. Any other value, currently 1,
			// means a custom encryption key.
			int status = keyStatus(target.getExchange());

			if (status == 2) {

				// A new trigger can only be configured for an exchange with a key stored under the
				// default encryption key.
				showNewTriggerDialog(alerts.get(0));

			} else if (status == 0) {

				new AlertDialog.Builder(this)
						.setTitle(R.string.error)
						.setMessage("Your only alert is for a currency pair on " + ExchangeConfig.getExchangeName(target.getExchange()) + ". You will need to add an API key for that exchange, or create an alert for an exchange for which you do have an API key.")
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton("Add Key", new CreateKeyPromptListener(this, target))
						.show();

			} else {

				new AlertDialog.Builder(this)
						.setTitle(R.string.error)
						.setMessage("Your only alert is for a currency pair on " + ExchangeConfig.getExchangeName(target.getExchange()) + ". Your API key for that exchange uses a custom encryption key. Please re-add your API key using the default encryption key.")
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton("Add Key", new CreateKeyAlertListener(this, target))
						.show();

			}

		} else {

			// With two or more alerts, the user picks one first.
			showAlertChooser();

		}

	}

	/**
	 * Show a dialog containing all of the user's {@link Alert} objects.
	 */
	private void showAlertChooser() {

		ListView listView = new ListView(this);
		// The chooser's adapter shares the alerts field, so a reload while the dialog is open
		// changes its rows.
		AlertAdapter adapter = new AlertAdapter(this, alerts);
		listView.setAdapter(adapter);

		// show() returns the dialog instance that the item listener below takes, so the listener
		// is attached afterwards.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.choose_an_alert)
				.setView(listView)
				.setNegativeButton(R.string.close, null)
				.show();

		// then wire up the listener to open the trigger dialog
		listView.setOnItemClickListener(new AlertChoiceClickListener(this, dialog));

	}

	/**
	 * Show the configuration dialog for a new {@link Trigger}.
	 * 
	 * @param alert
	 */
	void showNewTriggerDialog(Alert alert) {

		// get the exchange
		int exchange = alert.getExchange();

		// inflate the dialog layout
		RelativeLayout dialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_new_trigger, null);

		// the list showing the chosen alert
		ListView orderList = (ListView) dialogLayout.findViewById(R.id.listView1);

		// find the dialog UI components
		Spinner sideSpinner = (Spinner) dialogLayout.findViewById(R.id.sideSpinner);
		Spinner typeSpinner = (Spinner) dialogLayout.findViewById(R.id.typeSpinner);
		EditText valueEditText = (EditText) dialogLayout.findViewById(R.id.valueEditText);
		EditText priceEditText = (EditText) dialogLayout.findViewById(R.id.priceEditText);
		TextView percentTextView = (TextView) dialogLayout.findViewById(R.id.percentTextView);
		SeekBar percentSeekBar = (SeekBar) dialogLayout.findViewById(R.id.percentSeekBar);
		Button plusButton = (Button) dialogLayout.findViewById(R.id.plusButton);
		Button minusButton = (Button) dialogLayout.findViewById(R.id.minusButton);
		Button bigPlusButton = (Button) dialogLayout.findViewById(R.id.bigPlusButton);
		Button bigMinusButton = (Button) dialogLayout.findViewById(R.id.bigMinusButton);
		RelativeLayout valueLayout = (RelativeLayout) dialogLayout.findViewById(R.id.valueLayout);
		RelativeLayout percentLayout = (RelativeLayout) dialogLayout.findViewById(R.id.percentLayout);
		LinearLayout translationContainer = (LinearLayout) dialogLayout.findViewById(R.id.translationLayout);
		CheckBox onceCheckBox = (CheckBox) dialogLayout.findViewById(R.id.checkBox1);
		RadioGroup orderTypeRadioGroup = (RadioGroup) dialogLayout.findViewById(R.id.radioGroup1);

		// the order type choice is only shown for key-only exchanges
		if (!ExchangeConfig.isKeyOnly(exchange)) {

			// The order type choice appears only for key-only exchanges. Otherwise priceEditText
			// visibility is left to the layout and listeners.
			orderTypeRadioGroup.setVisibility(View.GONE);

		}

		// show only the provided alert
		List<Alert> alerts = new ArrayList<>();
		// This local list shadows the field and holds only the chosen alert.
		alerts.add(alert);

		AlertAdapter adapter = new AlertAdapter(this, alerts);
		orderList.setAdapter(adapter);

		// The alert row is display-only inside the dialog.
		orderList.setClickable(false);

		// attach the order type radio group listener
		orderTypeRadioGroup.setOnCheckedChangeListener(new OrderTypeCheckedListener(this, priceEditText, dialogLayout, alert));

		// attach the type spinner listener
		typeSpinner.setOnItemSelectedListener(new SpinnerLayoutListener(this, percentLayout, valueLayout, translationContainer, dialogLayout, alert));

		// attach the side spinner listener
		sideSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, dialogLayout, alert));

		// attach the percentage seek bar listener
		PercentSeekBarListener listener = new PercentSeekBarListener(this, percentTextView, dialogLayout, alert);
		percentSeekBar.setOnSeekBarChangeListener(listener);

		// attach the text change listeners
		valueEditText.addTextChangedListener(new ValueTextWatcher(this, dialogLayout, alert));
		priceEditText.addTextChangedListener(new ValueTextWatcher(this, dialogLayout, alert));

		// attach the percent adjust listeners
		plusButton.setOnClickListener(new TriggerSeekBarIncrementListener(this, percentSeekBar));
		bigPlusButton.setOnClickListener(new SeekBarIncrementTenListener(this, percentSeekBar));
		minusButton.setOnClickListener(new TriggerSeekBarDecrementListener(this, percentSeekBar));
		bigMinusButton.setOnClickListener(new SeekBarDecrementTenListener(this, percentSeekBar));

		// preselect the second type and hide the type choice
		typeSpinner.setSelection(1);
		// Type position 1 is preselected and the spinner hidden, so the user cannot change the
		// type. Its selection listener still lays out the value and percent views.
		typeSpinner.setVisibility(View.GONE);

		// The percent controls start hidden. After show(), the seek bar is set to 4900 and the
		// translation text is built last, so it reflects every default.
		percentLayout.setVisibility(View.GONE);

		// create an alert dialog with our custom view
		new AlertDialog.Builder(this)
				.setTitle("Configure")
				.setView(dialogLayout)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(R.string.create, new SaveTriggerListener(this, alert, sideSpinner, typeSpinner, onceCheckBox, percentTextView, valueEditText, priceEditText))
				.show();

		// set the default seek bar position
		percentSeekBar.setProgress(4900);

		// update the text
		updateTranslationText(dialogLayout, alert);

	}

	// displays a translation of the trigger parameters
	final void updateTranslationText(RelativeLayout dialog, Alert alert) {

		// find the views we need
		Spinner sideSpinner = (Spinner) dialog.findViewById(R.id.sideSpinner);
		EditText valueEditText = (EditText) dialog.findViewById(R.id.valueEditText);
		EditText priceEditText = (EditText) dialog.findViewById(R.id.priceEditText);
		TextView percentTextView = (TextView) dialog.findViewById(R.id.percentTextView);
		TextView translationTextView = (TextView) dialog.findViewById(R.id.translationTextView);

		StringBuilder sb = new StringBuilder();
		// The sentence is rebuilt from the current view state on every call.
		sb.append("When the alert shown above triggers, attempt to perform this action: ");

		// figure out the side
		if (sideSpinner.getSelectedItemPosition() == 0) {

			// Side position 0 means sell; any other position means buy.
			sb.append(getString(R.string.sell) + " ");

		} else {

			sb.append(getString(R.string.buy) + " ");

		}

		// get the currency pair
		CurrencyPair pair = alert.getCurrencyPair();

		// figure out type/percent
		if (valueEditText.getVisibility() == View.VISIBLE) {

			// fixed amounts visible, so add actual values
			String valueText = valueEditText.getText().toString();
			// An empty field or a lone "." is described as 0 rather than left blank.
			if (valueText.equals("") || valueText.equals(".")) {

				valueText = "0";

			}

			// check the order type
			if (priceEditText.getVisibility() == View.VISIBLE) {

				// get the price
				String priceText = priceEditText.getText().toString();
				if (priceText.equals("") || priceText.equals(".")) {

					priceText = "0";

				}

				// Example: value "0.5" and price "300" give "0.5 <base> at a rate of 300
				// <counter>."
				sb.append(valueText + " " + pair.base.getCurrencyCode() + " at a rate of " + priceText + " " + pair.counter.getCurrencyCode() + ".");

			} else {

				// for market orders, we don't specify a price
				sb.append(valueText + " " + pair.base.getCurrencyCode() + " at market rate.");

			}

		} else {

			// percents only visible, so describe the percentage
			if (sideSpinner.getSelectedItemPosition() == 0) {

				// The percent label text is inserted verbatim.
				sb.append(percentTextView.getText() + " of my " + pair.base.getCurrencyCode() + " at market rate.");

			} else {

				// when buying, the percent refers to the counter currency
				// balance
				sb.append("as many " + pair.base.getCurrencyCode() + " as possible using " + percentTextView.getText() + " of my " + pair.counter.getCurrencyCode() + ".");

			}

		}

		// Called from the dialog's listeners, so this must only read views inside the given
		// layout.
		translationTextView.setText(sb.toString());

	}

	/**
	 * Load all of the {@link Trigger} and {@link Alert} objects from storage,
	 * and update the UI.
	 */
	final void reloadTriggers() {

		// Both lists are cleared before loading, so repeated calls never duplicate entries.
		alerts.clear();
		triggers.clear();

		alerts.addAll(AppData.loadAlerts(this));
		Map<String, List<Trigger>> triggerMap = AppData.getTriggers(this);
		// Triggers from every map key are flattened into one list. Map order does not matter
		// because the list is sorted afterwards.
		for (String key : triggerMap.keySet()) {

			for (Trigger trigger : triggerMap.get(key)) {

				triggers.add(trigger);

			}

		}

		// sort the triggers
		Collections.sort(triggers, new TriggerListTimestampComparator(this));

		// With no triggers, the list is hidden and the tappable empty state is shown.
		if (triggers.size() == 0) {

			triggerList.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);

		} else {

			triggerList.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);

		}

		// update the list
		adapter.notifyDataSetChanged();

	}

	/**
	 * Determine if there is an API key available for the given exchange.
	 * 
	 * @param exchangeIndex
	 *            An exchange, whose key status we are querying.
	 * @return 0 if no key is found, 1 if the key uses a custom encryption
	 *         key, or 2 if the key is ready
	 */
	int keyStatus(int exchangeIndex) {

		// Exchange data is loaded fresh on every call, so a key added in another screen is seen
		// immediately.
		Map<Integer, UserData> keyDataMap = AppData.loadExchangeData(this);
		int result;

		// look for an appropriate key
		if (!keyDataMap.containsKey(exchangeIndex)) {

			// A missing entry and an entry without a key both count as "no key".
			result = 0;

		} else {

			UserData data = keyDataMap.get(exchangeIndex);

			if (!data.hasKey()) {

				result = 0;

			} else if (data.usesDefaultKey(this)) {

				result = 2;

			} else {

				result = 1;

			}

		}

		// return the result
		return result;

	}

}
