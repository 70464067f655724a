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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.CurrencyPairCompat;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity that allows the user to update the available {@link CurrencyPairCompat} objects for each supported exchange.
 */
public class UpdatePairsActivity extends Activity {

	/**
	 * These four lists run parallel by row index i. That index matches getSortedExchangeNames
	 * order and is the index each RetryClickListener receives.
	 */
	List<TextView> exchangeNames;
	List<ImageButton> updateButtons;
	List<ProgressBar> progressBars;
	List<ImageView> imageViews;
	private ScrollView scrollView;
	private LinearLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// style the action bar
		ActionBarStyler.applyActionBarStyle(this);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		scrollView = new ScrollView(this);

		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);

		// get the supported exchanges, in sorted order
		List<String> sortedExchanges = ExchangeConfig.getSortedExchangeNames(this);

		// add a row for each one
		exchangeNames = new ArrayList<>();
		updateButtons = new ArrayList<>();
		progressBars = new ArrayList<>();
		imageViews = new ArrayList<>();
		// One row per exchange. Dividers go only between rows, so n exchanges get n - 1 dividers,
		// e.g. 3 rows and 2 dividers.
		for (int i = 0; i < sortedExchanges.size(); i++) {

			// inflate this item's layout
			RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_exchange, null);

			// get the views
			TextView text = (TextView) view.findViewById(R.id.textView1);
			ImageButton updateButton = (ImageButton) view.findViewById(R.id.facebookButton);
			ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar1);
			ImageView image = (ImageView) view.findViewById(R.id.imageView1);

			exchangeNames.add(text);
			updateButtons.add(updateButton);
			progressBars.add(bar);
			imageViews.add(image);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				// use light typeface
				text.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				text.setAllCaps(true);

			}

			text.setText(sortedExchanges.get(i));
			updateButton.setOnClickListener(new RetryClickListener(this, i));

			listLayout.addView(view);

			// add a divider if not the last one
			if (i < sortedExchanges.size() - 1) {

				// add a divider
				View divider = new View(this);
				divider.setBackgroundColor(getResources().getColor(R.color.lightish_gray));
				// The divider height is 2, given in pixels.
				divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
				listLayout.addView(divider);

			}
		}

		// The whole list is built before it becomes the content view.
		scrollView.addView(listLayout);
		setContentView(scrollView);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// inflate the update all option
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_update_pairs, menu);

		// let the superclass handle the rest
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemID = item.getItemId();

		// figure out what option was selected
		if (itemID == android.R.id.home) {

			// the user tapped the back button, go back
			onBackPressed();

		} else if (itemID == R.id.action_update_all) {

			// the user wants to update all exchanges
			new AlertDialog.Builder(this)
					.setTitle(R.string.update_all)
					.setMessage(getString(R.string.update_pairs_for_all_exchanges))
					.setPositiveButton(android.R.string.ok, new UpdateAllClickListener(this))
					.setNegativeButton(android.R.string.cancel, null)
					.show();

		} else if (itemID == R.id.action_new) {

			// add a currency pair manually

			// create a dialog to let the user choose the exchange
			List<String> exchanges = ExchangeConfig.getSortedExchangeNames(this);
			// The dialog's positions refer to this sorted array, which AddPairExchangeChoiceListener
			// also receives.
			final String[] exchangeNames = new String[exchanges.size()];
			exchanges.toArray(exchangeNames);

			// create & show the dialog
			new AlertDialog.Builder(this)
					.setItems(exchangeNames, new AddPairExchangeChoiceListener(this, exchangeNames))
					.show();

		}

		// Every item is also passed to the superclass, and its result is what is returned.
		return super.onOptionsItemSelected(item);

	}

	/**
	 * exchange is an exchange index as accepted by ExchangeConfig.getExchangeName.
	 */
	final void showAddPairDialog(int exchange) {

		// inflate the currency pair layout
		View view = View.inflate(this, R.layout.dialog_add_pair_manual, null);

		// get UI elements
		final EditText baseEditText = (EditText) view.findViewById(R.id.baseEditText);
		final EditText counterEditText = (EditText) view.findViewById(R.id.counterEditText);

		// create & show the dialog
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("Add to " + ExchangeConfig.getExchangeName(exchange))
				.setView(view)
				.setPositiveButton(android.R.string.ok, new SavePairClickListener(this, exchange, baseEditText, counterEditText))
				.setNegativeButton(android.R.string.cancel, null)
				.show();

		// disable the OK button initially
		Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// getButton only returns the button once the dialog is shown, so this must follow show().
		// OK stays disabled until the watcher enables it.
		okButton.setEnabled(false);

		// attach TextWatchers
		RequiredFieldWatcher watcher = new RequiredFieldWatcher(this, baseEditText, counterEditText, dialog);
		// One watcher serves both fields, so it can check them together.
		baseEditText.addTextChangedListener(watcher);
		counterEditText.addTextChangedListener(watcher);

	}

	/**
	 * Add a {@link CurrencyPairCompat} object to the user's list, and show a
	 * toast explaining that it will need to be added again if the pairs are
	 * updated.
	 * 
	 * @param exchangeIndex
	 *            The exchange on which the pair is supported.
	 * @param base
	 *            The base currency, as a string.
	 * @param counter
	 *            The counter currency, as a string.
	 */
	final void addPair(int exchangeIndex, String base, String counter) {

		// save the pair
		CurrencyPairStore.addPair(this, exchangeIndex, new CurrencyPairCompat(base, counter));

		// notify the user that this pair will be there until update
		Toast.makeText(this, "Note: This is a temporary solution for now. If you update pairs, you will need to add this one again.", Toast.LENGTH_LONG).show();

	}

}
