/*
 * Shows the coin market list. Its state is shared with package-level listeners and tasks that read
 * and write these fields directly. onCreateView restores the filter, currency and sort choices
 * from default preferences, wires the listeners and starts a MarketLoadTask. refreshCache
 * re-filters the list from Market.coinMap on a timer thread. Dialogs change currency, sort order
 * and favorites, and their listeners save each choice back to preferences.
 */
package co.velvevo.ztrader.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.adapter.CoinMarketCapAdapter;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class MarketFragment extends Fragment {

	/**
	 * Fields without private are read and written by the listeners, dialogs and tasks in this
	 * package.
	 */
	SharedPreferences prefs;
	MainActivity activity;
	CoinMarketCapAdapter adapter;
	PopupMenu menu;

	ListView listView;
	ProgressBar progressBar;
	List<Coin> coins, displayedCoins;
	int sortMethod, currency;
	long lastRefresh;
	boolean exchangeOnly;
	EditText searchEdit;
	private ImageButton moreButton;
	private TextWatcher searchWatcher;
	TextView errorView;
	private TextView lastUpdateView;

	private TextView exchangeOnlyView;

	private TextView cmcView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the first activity it was given and ignores later attaches.
		if (this.activity == null)
			this.activity = (MainActivity) activity;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Covers the case where onAttach left the field empty.
		if (activity == null)
			activity = (MainActivity) getActivity();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		RelativeLayout root = (RelativeLayout) inflater.inflate(
				R.layout.fragment_market, null);

		listView = (ListView) root.findViewById(R.id.marketListView);
		progressBar = (ProgressBar) root.findViewById(R.id.marketProgressBar);
		moreButton = (ImageButton) root.findViewById(R.id.moreButton);
		errorView = (TextView) root.findViewById(R.id.marketError);

		lastUpdateView = (TextView) root.findViewById(R.id.lastUpdateTextView);
		searchEdit = (EditText) root.findViewById(R.id.searchEditText);
		exchangeOnlyView = (TextView) root
				.findViewById(R.id.exchangeOnlyTextView);
		cmcView = (TextView) root.findViewById(R.id.cmcTextView);

		// All three choices come from default shared preferences, with 0 or false as the first-run
		// value.
		exchangeOnly = prefs.getBoolean("exchangeOnly", false);
		currency = prefs.getInt("marketCurrency", 0);
		sortMethod = prefs.getInt("marketSortMethod", 0);

		// Currency indexes run 0 to 4; a larger stored value, such as 7, falls back to 0.
		if (currency > 4)
			currency = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			lastUpdateView.setTypeface(Typeface.create("sans-serif-condensed",
					Typeface.NORMAL));

		cmcView.setOnClickListener(new CoinMarketCapClickListener(this));

		searchEdit.setOnTouchListener(new SearchTouchListener(this));
		listView.setOnTouchListener(new KeyboardHideTouchListener(this));
		listView.setOnItemLongClickListener(new FavoriteLongClickListener(this));

		menu = new PopupMenu(getActivity(), moreButton);

		menu.getMenuInflater().inflate(R.menu.menu_currencies_fragment,
				menu.getMenu());
		menu.getMenu().findItem(R.id.action_filter).setChecked(exchangeOnly);
		menu.setOnMenuItemClickListener(new CoinMenuItemClickListener(this));

		// Drag-to-open needs KitKat; older versions only get the click listener below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			moreButton.setOnTouchListener(menu.getDragToOpenListener());
		moreButton.setOnClickListener(new ShowDialogClickListener(this));

		searchWatcher = new SearchTextWatcher(this);
		searchEdit.addTextChangedListener(searchWatcher);

		// The adapter wraps this same list object, so the loading and filtering code can refill
		// coins and then notify the adapter.
		coins = new ArrayList<Coin>();
		adapter = new CoinMarketCapAdapter(activity, coins, currency, true,
				false);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(new CoinItemClickListener(this));

		// Every view above is set up before the load starts, since the task works on these fields.
		new MarketLoadTask(this).execute(new String[0]);

		return root;
	}

	/**
	 * Returns without changing anything while the shared coin map is null or empty.
	 */
	public void refreshCache() {
		if (Market.coinMap == null || Market.coinMap.size() == 0)
			return;

		// Falls back to the current time when no timestamp has been saved.
		lastUpdateView.setText(DateFormat.getTimeFormat(activity).format(
				new Date(prefs.getLong(
						"coinMapTimestamp",
						System.currentTimeMillis()))));

		// The list stays hidden behind the progress bar until the filtering task brings it back.
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		if (exchangeOnly)
			exchangeOnlyView.setVisibility(View.VISIBLE);
		else
			exchangeOnlyView.setVisibility(View.GONE);

		exchangeOnlyView.setText(ExchangeConfig
				.getExchangeName(MainActivity.currentExchange) + " only");

		// A zero-delay TimerTask runs on the Timer's own background thread, not on the UI thread.
		Timer timer = new Timer();
		timer.schedule(new CoinFilterTask(this), 0L);
	}

	final void showFavorites() {

		List<String> names = AppData.loadFavorites(activity.getPreferences(),
				activity.getGson());

		// With no saved favorites, a toast is shown and no dialog opens.
		if (names.isEmpty()) {
			Toast.makeText(activity, R.string.you_haven_t_added_any_favorites_yet,
					Toast.LENGTH_LONG).show();
			return;
		}

		List<Coin> favoriteCoins = new ArrayList<Coin>();
		List<String> removeList = new ArrayList<String>();
		// Favorites not found in Market.coinMap are collected first and removed after the loop,
		// since removing from names while iterating it would throw
		// ConcurrentModificationException.
		for (String name : names) {
			if (Market.coinMap.containsKey(name))
				favoriteCoins.add(Market.coinMap.get(name));
			else
				removeList.add(name);
		}

		for (String name : removeList) {
			names.remove(name);
		}

		AppData.sortCoins(favoriteCoins, sortMethod);
		// Saves the pruned list, so missing coins are dropped from storage for good.
		AppData.saveFavorites(activity.getPreferences(), activity.getGson(),
				names);

		// The dialog gets its own adapter and list, separate from the main market list.
		CoinMarketCapAdapter adapter = new CoinMarketCapAdapter(activity,
				favoriteCoins, currency, false, false);
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.favorites).setView(list)
				.setNegativeButton(R.string.close, null).create();
		// The listener shares favoriteCoins, names and the dialog with this method, so its
		// removals affect exactly what is shown.
		list.setOnItemLongClickListener(new FavoriteRemoveListener(this, favoriteCoins, adapter, names, dialog));

		dialog.show();

	}

	final void showCurrencyDialog() {
		String[] currencies = activity.getResources().getStringArray(
				R.array.market_currencies);

		new AlertDialog.Builder(activity)
				.setTitle(R.string.currency)
				.setNegativeButton(android.R.string.cancel, null)
				.setSingleChoiceItems(currencies, currency,
						new CurrencyChoiceListener(this)).show();
	}

	final void showSortDialog() {
		String[] sortOptions = activity.getResources().getStringArray(
				R.array.sort_methods);

		new AlertDialog.Builder(activity)
				.setTitle(R.string.sort_method)
				.setNegativeButton(android.R.string.cancel, null)
				.setSingleChoiceItems(sortOptions, sortMethod,
						new SortChoiceListener(this)).show();
	}

	public void refresh() {
		// THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks, not queue behind
		// them.
		new MarketLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	public boolean isStale() {
		// 30 × 60 × 1000 = 1,800,000 ms, so the data counts as stale more than 30 minutes after
		// lastRefresh.
		return System.currentTimeMillis() - lastRefresh > 30 * 60 * 1000;
	}

	public void clearSearch() {
		// The watcher is detached so clearing the text doesn't fire it, then re-attached for later
		// typing.
		searchEdit.removeTextChangedListener(searchWatcher);
		searchEdit.setText("");
		searchEdit.addTextChangedListener(searchWatcher);
	}

}
