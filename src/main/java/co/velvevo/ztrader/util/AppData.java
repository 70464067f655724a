/*
 * Static helpers that store alerts, triggers, favourites, per-exchange user data and watched pairs
 * as Gson JSON strings in shared preferences and read them back as lists and maps. Triggers are
 * keyed by alert tag. getTriggers and saveAlerts both remove triggers whose tag no longer belongs
 * to a stored alert, then re-save and refresh alarms through IntentFactory. The class also formats
 * decimals, sorts coins, sets icon badge counts and posts alert notifications.
 */
package co.velvevo.ztrader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.market.CoinSortType;
import co.velvevo.ztrader.pair.BadgeDrawable;

import com.github.galraria.libproject.util.Jot;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.knowm.xchange.currency.CurrencyPair;

@SuppressLint("UseSparseArrays")
public class AppData {

	/**
	 * The ordering loadPairs applies to the pair list before saving it back.
	 */
	public static final Comparator<Instrument> INSTRUMENT_ORDER = new InstrumentComparator();

	public static void writeErrorLog(Context context, Exception e) {
		File debugDir = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/" //$NON-NLS-1$
				+ context.getString(R.string.app_name));
		debugDir.mkdirs();

		File appLog = new File(debugDir, "log.txt"); //$NON-NLS-1$
		if (appLog.exists()) {
			appLog.delete();
		}

	}

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int thisVersion = 0;
		try {
			PackageInfo packageInfo;
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			thisVersion = packageInfo.versionCode;
		} catch (Exception e) { }

		return thisVersion;
	}

	public static String formatDecimal(BigDecimal value, int sigDigits) {
		// Values whose plain form already fits within sigDigits characters are returned as they
		// are. For example, "0.5" with sigDigits 6 is returned unchanged.
		if (value.toPlainString().length() <= sigDigits) {
			return value.toPlainString();
		}

		// Scientific notation is used for positive values below 0.01, or values above
		// 10^(sigDigits-1). With sigDigits 6, that means 0.00123456 or 1234567 (above 100000).
		boolean useExp = value.compareTo(BigDecimal.ZERO) > 0
				&& value.compareTo(new BigDecimal("0.01")) < 0 //$NON-NLS-1$
				|| value.compareTo(
						new BigDecimal("1" + StringUtils.repeat("0", sigDigits - 1))) > 0; //$NON-NLS-1$ //$NON-NLS-2$

		if (useExp) {
			DecimalFormat df = new DecimalFormat("#.#E0"); //$NON-NLS-1$
			return df.format(value);
		} else {
			// The scale keeps sigDigits characters of integer digits, point and fraction. For
			// 1234.5678 with sigDigits 6, the point sits at index 4, so the scale is 6 - 4 - 1 =
			// 1. HALF_EVEN gives 1234.6, and stripping zeros leaves "1234.6".
			BigDecimal rounded = value.setScale(
					sigDigits - value.toPlainString().indexOf(".") - 1, //$NON-NLS-1$
					RoundingMode.HALF_EVEN);
			BigDecimal stripped = rounded.stripTrailingZeros();

			return stripped.toPlainString();
		}

	}


	public static Map<String, List<Trigger>> getTriggers(Context context) {
		// Triggers are stored under "triggers" as a map from alert tag to that alert's trigger
		// list. With no stored value, an empty map is returned.
		String triggerMapJSON = PreferenceHelper.getPreferences(context).getString("triggers", null); //$NON-NLS-1$
		Map<String, List<Trigger>> triggers;
		if (triggerMapJSON == null) {
			triggers = new HashMap<String, List<Trigger>>();
		} else {
			Type type = new TriggerMapType().getType();

			List<Alert> alerts = AppData.loadAlerts(context);
			List<String> tags = new ArrayList<String>();
			for (Alert alert : alerts) {
				tags.add(alert.getTag());
			}

			triggers = new GsonBuilder().
					enableComplexMapKeySerialization().
					create().
					fromJson(triggerMapJSON, type);

			boolean removed = false;
			// Iterating over a copy of the keys lets entries be removed from the map inside the
			// loop.
			for (String key : new ArrayList<String>(triggers.keySet())) {
				if (!tags.contains(key)) {
					removed = true;
					triggers.remove(key);
				}
			}

			// The map is re-saved only when something was pruned. Saving also refreshes alarms.
			if (removed) {
				saveTriggers(context, triggers);
			}

		}
		return triggers;
	}

	public static void saveTriggers(Context context, Map<String, List<Trigger>> triggers) {
		PreferenceHelper.getPreferences(context).edit().
		putString("triggers", new Gson().toJson(triggers)).commit(); //$NON-NLS-1$

		IntentFactory.refreshAlarms(context);
	}

	/**
	 * Adds up the sizes of the trigger lists for tags belonging to current alerts. Tags that have
	 * no trigger entry contribute nothing.
	 */
	public static int countTriggers(Context context) {
		List<Alert> alerts = AppData.loadAlerts(context);
		List<String> tags = new ArrayList<String>();
		for (Alert alert : alerts) {
			tags.add(alert.getTag());
		}

		Map<String, List<Trigger>> triggers = AppData.getTriggers(context);

		int count = 0;
		for (String tag : tags) {
			if (triggers.containsKey(tag)) {
				count += triggers.get(tag).size();
			}
		}

		return count;
	}


	public static List<Alert> loadAlerts(Context context) {
		SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(
				context);

		// Alerts are stored as a JSON array under "alertList-2". With no stored value, an empty
		// list is returned.
		String alertJSON = sharedPreferences.getString("alertList-2", null); //$NON-NLS-1$

		List<Alert> alertList;
		if (alertJSON == null) {
			alertList = new ArrayList<Alert>();
		} else {
			Gson gson = new Gson();
			alertList = new ArrayList<Alert>(Arrays.asList(gson.fromJson(
					alertJSON, Alert[].class)));

			boolean changed = false;
			// Alerts loaded without a tag are given one and the list is saved again, so the same
			// tag comes back on later loads and the triggers keyed by it stay attached.
			for (Alert alert : alertList) {
				if (alert.getTag() == null) {
					changed = true;
					alert.setTag();
				}
			}

			if (changed) {
				saveAlerts(context, alertList);
			}
		}

		return alertList;
	}

	/**
	 * The caller supplies the preferences and the Gson instance. If nothing is stored under
	 * "favorites", an empty list is returned.
	 */
	public static List<String> loadFavorites(SharedPreferences sharedPreferences,
			Gson gson) {

		Type type = new StringListTypeToken().getType();
		String favoritesJSON = sharedPreferences.getString("favorites", null); //$NON-NLS-1$

		List<String> favorites;
		if (favoritesJSON == null) {
			favorites = new ArrayList<String>();
		} else {
			favorites = gson.fromJson(favoritesJSON, type);
		}
		return favorites;
	}

	public static void saveFavorites(SharedPreferences sharedPreferences,
			Gson gson, List<String> favorites) {

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("favorites", gson.toJson(favorites)); //$NON-NLS-1$
		editor.commit();
	}

	/**
	 * Keyed by integer exchange id. Returns an empty map when "exchangeData" is absent.
	 */
	public static Map<Integer, UserData> loadExchangeData(Context context) {
		SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(
				context);
		String userDataJSON = sharedPreferences.getString("exchangeData", null); //$NON-NLS-1$

		Map<Integer, UserData> userDataMap;
		if (userDataJSON == null) {
			userDataMap = new HashMap<Integer, UserData>();
		} else {
			Type type = new UserDataMapTypeToken().getType();
			userDataMap = new Gson().fromJson(userDataJSON, type);
		}

		return userDataMap;
	}

	public static void saveExchangeData(SharedPreferences sharedPreferences, Gson gson,
			Map<Integer, UserData> userDataMap) {

		sharedPreferences.edit().
		putString("exchangeData", gson.toJson(userDataMap)).commit(); //$NON-NLS-1$
	}

	public static ArrayList<Instrument> loadPairs(Context context) {
		ArrayList<Instrument> pairList;

		SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(
				context);

		Gson gson = new Gson();

		// If no list has been saved, the JSON in R.string.default_pairs is parsed instead.
		String pairListJSON = sharedPreferences.getString("pairList", //$NON-NLS-1$
				context.getString(R.string.default_pairs));

		if (pairListJSON.equals(context.getString(R.string.default_pairs))) {
			Jot.d("pairList is default"); //$NON-NLS-1$
		}
		Instrument[] pairs = gson.fromJson(pairListJSON, Instrument[].class);
		pairList = new ArrayList<Instrument>(Arrays.asList(pairs));

		Jot.d(pairList.toString());

		// A stored list that parses to empty is replaced with the default pairs.
		if (pairList.size() == 0) {
			Jot.d("pairList.size() == 0, reverting to default"); //$NON-NLS-1$
			Instrument[] defaultPairs = gson.fromJson(context.getString(R.string.default_pairs),
					Instrument[].class);
			pairList.addAll(Arrays.asList(defaultPairs));
		}

		List<Integer> exchanges = ExchangeFilter
				.filterExchanges(ExchangeConfig.getSupportedExchanges(context));

		// Walking backwards keeps indexes valid while removing entries. Null entries are dropped,
		// as are pairs whose exchange is not in the filtered list of supported exchanges.
		for (int i = pairList.size() - 1; i >= 0; i--) {
			if (pairList.get(i) == null || !exchanges.contains(pairList.get(i).getExchange())) {
				pairList.remove(i);
			}
		}

		Collections.sort(pairList, INSTRUMENT_ORDER);

		// Every load writes the filtered, sorted list back, so the stored list stays the same as
		// what was returned.
		AppData.savePairs(context, pairList);

		return pairList;
	}

	/**
	 * Writes the alert list, then drops triggers whose tag is missing from the new list and saves
	 * the trigger map.
	 */
	public static void saveAlerts(Context context, List<Alert> alerts) {
		PreferenceManager.getDefaultSharedPreferences(context).
		edit().putString("alertList-2", new Gson().toJson(alerts)).commit(); //$NON-NLS-1$

		List<String> alertTags = new ArrayList<String>();
		for (Alert alert : alerts) {
			alertTags.add(alert.getTag());
		}

		Map<String, List<Trigger>> triggerMap = AppData.getTriggers(context);
		// The keys are copied so entries can be removed from triggerMap during the loop.
		for (String key : new ArrayList<String>(triggerMap.keySet())) {
			if (!alertTags.contains(key)) {
				triggerMap.remove(key);
			}
		}
		AppData.saveTriggers(context, triggerMap);

		// saveTriggers has already refreshed alarms once. This refreshes them again after both
		// lists are saved.
		IntentFactory.refreshAlarms(context);
	}

	public static void savePairs(Context context, List<Instrument> pairList) {
		PreferenceHelper.getPreferences(context).edit().
		putString("pairList", new Gson().toJson(pairList)).commit(); //$NON-NLS-1$
	}

	public static void setBadgeCount(Context context, LayerDrawable icon, int count,
			int color) {
		Drawable layerDrawable = icon.findDrawableByLayerId(R.id.ic_badge);
		BadgeDrawable badge;
		// An existing BadgeDrawable in the ic_badge layer is reused, and in that case color is not
		// applied. Otherwise a new badge is built with the given colour.
		if (layerDrawable != null && layerDrawable instanceof BadgeDrawable) {
			badge = (BadgeDrawable) layerDrawable;
		} else {
			badge = new BadgeDrawable(context, color);
		}

		badge.setCount(count);

		// mutate gives the icon its own state before the layer is swapped, so other users of the
		// same drawable resource do not pick up the badge.
		icon.mutate();
		icon.setDrawableByLayerId(R.id.ic_badge, badge);
	}

	public static void showAlertNotification(Context context,
			String title,
			String text,
			int exchange,
			CurrencyPair currencyPair) {

		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The id comes from the currency pair's hash, so a new alert for the same pair replaces
		// its earlier notification while different pairs each get their own.
		int notificationId = currencyPair.hashCode();

		Intent resultIntent = new Intent(context, MainActivity.class);
		// MainActivity reads these extras to open the given exchange and currency pair.
		resultIntent.putExtra("code", 10013); //$NON-NLS-1$
		resultIntent.putExtra("exchange", exchange);//$NON-NLS-1$
		resultIntent.putExtra("currencyPair", currencyPair.toString()); //$NON-NLS-1$
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// Adds the back stack
		stackBuilder.addParentStack(MainActivity.class);

		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(resultIntent);

		// A random request code together with FLAG_CANCEL_CURRENT gives each notification a new
		// PendingIntent carrying these extras.
		PendingIntent pResultIntent = PendingIntent.getActivity(
				context, new Random().nextInt(), resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		String strRingtonePreference = PreferenceManager
				.getDefaultSharedPreferences(context).getString("pref_ringtone", null); //$NON-NLS-1$

		Uri notifySound;
		// With no ringtone preference stored, the system's default notification sound is used.
		if (strRingtonePreference == null) {
			notifySound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		} else {
			notifySound = Uri.parse(strRingtonePreference);
		}

		Notification mNotification;
		boolean useVibrate = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean("pref_vibrate", true); //$NON-NLS-1$

		// pref_vibrate defaults to true. The pattern waits 0 ms, then vibrates 250 ms, pauses 250,
		// vibrates 250 and pauses 250. The lights blink 2 s on and 2 s off. If posting throws
		// SecurityException, the same notification is posted without vibration.
		if (useVibrate) {
			try {
				mNotification = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentIntent(pResultIntent)
				.setContentText(text)
				.setSound(notifySound)
				.setVibrate(new long[] {0, 250, 250, 250, 250})
				.setLights(0xFFFF8A00, 2000, 2000)
				.setSmallIcon(R.drawable.ic_status)
				.setAutoCancel(true)
				.build();

				mNotificationManager.notify(notificationId, mNotification);
			} catch (SecurityException exp) {
				// Fall back to a notification without vibration
				mNotification = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentIntent(pResultIntent)
				.setContentText(text)
				.setSound(notifySound)
				.setLights(0xFFFF8A00, 2000, 2000)
				.setSmallIcon(R.drawable.ic_status)
				.setAutoCancel(true)
				.build();

				mNotificationManager.notify(notificationId, mNotification);
			}
		} else {
			mNotification = new NotificationCompat.Builder(context)
			.setContentTitle(title)
			.setContentIntent(pResultIntent)
			.setContentText(text)
			.setSound(notifySound)
			.setLights(0xFFFF8A00, 2000, 2000)
			.setSmallIcon(R.drawable.ic_status)
			.setAutoCancel(true)
			.build();

			mNotificationManager.notify(notificationId, mNotification);
		}

	}

	/**
	 * Sorts a list of {@link Coin}s.
	 *
	 * @param coins a list of {@link Coin}s
	 * @param sorter Specifies how the list of coins should be sorted.
	 */
	public static void sortCoins(List<Coin> coins, int sorter) {
		if (sorter == CoinSortType.MARKET_CAP) { //Rank
			Collections.sort(coins, new CoinRankComparator());
		} else if (sorter == CoinSortType.CHANGE_1H) { //1h %change
			Collections.sort(coins, new CoinChange1hComparator());
		} else if (sorter == CoinSortType.CHANGE_24H) { //24h %change
			Collections.sort(coins, new CoinChange24hComparator());
		} else if (sorter == CoinSortType.CHANGE_7D) { //7d %change
			Collections.sort(coins, new CoinChange7dComparator());
		} else if (sorter == CoinSortType.VOLUME) { //volume descending
			Collections.sort(coins, new VolumeComparator());
		} else if (sorter == CoinSortType.SYMBOL) { //symbol
			Collections.sort(coins, new SymbolComparator());
		} else if (sorter == CoinSortType.CHANGE_1H_NEGATE) { //1h %change, reversed
			// The reversed variants apply the forward sort and then reverse the list. An
			// unrecognised sorter leaves the list unchanged.
			AppData.sortCoins(coins, CoinSortType.CHANGE_1H);
			Collections.reverse(coins);
		} else if (sorter == CoinSortType.CHANGE_24H_NEGATE) { //24h %change, reversed
			AppData.sortCoins(coins, CoinSortType.CHANGE_24H);
			Collections.reverse(coins);
		} else if (sorter == CoinSortType.CHANGE_7D_NEGATE) { //7d %change, reversed
			AppData.sortCoins(coins, CoinSortType.CHANGE_7D);
			Collections.reverse(coins);
		}
	}

	/**
	 * Posts the dialog to the activity's UI thread, so callers on background threads can use this.
	 */
	public static void showUpdateDialog(final Activity activity) {
		activity.runOnUiThread(new UpdateDialogRunnable(activity));
	}


}
