/*
 * Builds the settings screen from the preferences XML, then trims it to the build and device:
 * entries and categories are removed or added based on ConfigLoader flags, the exchange
 * configuration and the API level, and the pro category is disabled when ConfigFlags is off. Each
 * entry then gets its own click or change listener, while the RSS and auto-update entries route to
 * this activity's onPreferenceChange. updateSummaries rewrites summary texts from prefs on create,
 * on resume and after those two changes. onPause clears the pin lock when no pin is stored, and
 * onActivityResult saves a picked ringtone URI.
 */
package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.PreferenceHelper;
import co.velvevo.ztrader.util.ConfigLoader;

/**
 * The activity that presents the application settings.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	/**
	 * Every summary and the pin check read from this object, so it must be set before
	 * updateSummaries first runs.
	 */
	SharedPreferences prefs;
	/**
	 * Handles kept after an entry is removed from the screen, so the listener calls in onCreate
	 * still run on them.
	 */
	private Preference orderBookLengthPref, tradesLengthPref, aboutPref, ringtonePref, notificationIconAltPref;
	private Preference notificationIconPref, confirmOrdersPref, manageKeysPref, fastAlarmIntervalPref;
	private Preference proColorsPref, managePairsPref, updatePairsPref, checkIntegrityPref, socialMediaPref, linksPref;
	private Preference notificationPref, rssPref, autoUpdatePref;
	private CheckBoxPreference switchOrderBooksPref, amoledBlackPref;
	/**
	 * Package-visible, unlike the other entries, and unchecked in onPause whenever no pin is
	 * stored.
	 */
	CheckBoxPreference pinLockPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before any findPreference call, since the lookups below search the hierarchy
		// this inflates; a key missing from the XML gives null and fails at its first use.
		addPreferencesFromResource(R.xml.preferences);

		prefs = PreferenceHelper.getPreferences(this);

		ActionBarStyler.applyActionBarStyle(this);

		aboutPref = findPreference("pref_about");
		notificationPref = findPreference("pref_notification");
		notificationIconPref = findPreference("pref_notification_icon");
		notificationIconAltPref = findPreference("pref_notification_icon_alt");
		orderBookLengthPref = findPreference("pref_order_book_length_int");
		tradesLengthPref = findPreference("pref_trades_length_int");
		manageKeysPref = findPreference("pref_manage_keys");
		updatePairsPref = findPreference("pref_update_pairs");
		managePairsPref = findPreference("pref_manage_pairs");
		fastAlarmIntervalPref = findPreference("pref_fast_alarm_interval");
		checkIntegrityPref = findPreference("pref_check_integrity");
		ringtonePref = findPreference("pref_ringtone");
		proColorsPref = findPreference("pref_pro_colors");
		confirmOrdersPref = findPreference("pref_confirm_orders");
		socialMediaPref = findPreference("pref_social_media");
		rssPref = findPreference("pref_rss");
		linksPref = findPreference("pref_links");
		autoUpdatePref = findPreference("pref_auto_update");
		// These three are cast to CheckBoxPreference, so the XML must declare them as check boxes
		// or the cast throws.
		pinLockPref = (CheckBoxPreference) findPreference("pref_pin_lock");
		switchOrderBooksPref = (CheckBoxPreference) findPreference("pref_switch_order_books");
		amoledBlackPref = (CheckBoxPreference) findPreference("pref_amoled_black");

		// All categories are fetched before anything is removed; proCategory is still used by the
		// ConfigFlags check below even after it is taken off the screen.
		PreferenceScreen screen = (PreferenceScreen) findPreference("preferenceScreen");
		PreferenceCategory proCategory = (PreferenceCategory) findPreference("pref_category_pro");
		PreferenceCategory generalCategory = (PreferenceCategory) findPreference("pref_category_general");
		PreferenceCategory displayCategory = (PreferenceCategory) findPreference("pref_category_display");
		PreferenceCategory pairsCategory = (PreferenceCategory) findPreference("pref_category_pairs");

		getResources();
		// Non-ztrader builds drop the pro category, the social media and black theme entries, and
		// move the RSS entry into the general category.
		if (!ConfigLoader.isZtrader) {

			screen.removePreference(proCategory);
			generalCategory.removePreference(socialMediaPref);
			displayCategory.removePreference(amoledBlackPref);
			generalCategory.addPreference(rssPref);

		}

		// All three pair-list actions go when the list is not editable; their listeners are still
		// attached below.
		if (!ConfigLoader.isPairListEditable) {

			pairsCategory.removePreference(managePairsPref);
			pairsCategory.removePreference(updatePairsPref);
			pairsCategory.removePreference(autoUpdatePref);

		}

		// With a single exchange the links entry joins the general category with a website
		// summary, and the whole pairs category is removed along with whatever the check above
		// left in it.
		if (ExchangeConfig.isSingleExchange(this)) {

			generalCategory.addPreference(linksPref);
			linksPref.setSummary(getString(R.string.go_to_our_website));

			// remove pairs if we're only viewing one exchange
			screen.removePreference(pairsCategory);

		}

		// remove key management if only one exchange is supported
		if (ExchangeConfig.getSupportedExchanges(this).length == 1) {

			// A single supported exchange leaves no other exchange to manage keys for.
			generalCategory.removePreference(manageKeysPref);

		}

		// remove alternate notification icon if not a Jellybean device
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			// Only looked up here because it is needed only below API 16, where the alternate icon
			// entry is removed.
			PreferenceCategory notificationCategory = (PreferenceCategory) findPreference("pref_category_notification");
			notificationCategory.removePreference(notificationIconAltPref);

		}

		if (!ConfigFlags.isEnabled()) {

			// The category stays visible but greyed out; if a non-ztrader build already removed
			// it, this has no visible effect.
			proCategory.setEnabled(false);

		}

		// Fills the summaries once the screen is trimmed; onResume calls it again so values
		// changed on other screens show on return.
		updateSummaries();

		linksPref.setOnPreferenceClickListener(new BrowserLinkClickListener(this));
		socialMediaPref.setOnPreferenceClickListener(new SocialMediaPreferenceListener(this));
		confirmOrdersPref.setOnPreferenceClickListener(new ConfirmOrdersPreferenceListener(this));
		aboutPref.setOnPreferenceClickListener(new OpenAboutPreferenceListener(this));
		ringtonePref.setOnPreferenceClickListener(new RingtonePreferenceListener(this));
		checkIntegrityPref.setOnPreferenceClickListener(new ExportKeysPreferenceListener(this));
		proColorsPref.setOnPreferenceChangeListener(new ActionBarIconPreferenceListener(this));
		switchOrderBooksPref.setOnPreferenceChangeListener(new RestartRequiredPreferenceListener(this));
		managePairsPref.setOnPreferenceClickListener(new ManagePairsPreferenceListener(this));
		fastAlarmIntervalPref.setOnPreferenceClickListener(new FastAlarmClickListener(this));
		manageKeysPref.setOnPreferenceClickListener(new ManageKeysClickListener(this));
		notificationPref.setOnPreferenceChangeListener(new OrderAlarmToggleListener(this));
		notificationIconPref.setOnPreferenceChangeListener(new NotificationIconToggleListener(this));
		orderBookLengthPref.setOnPreferenceClickListener(new OrderBookLengthClickListener(this));
		tradesLengthPref.setOnPreferenceClickListener(new TradesLengthClickListener(this));
		updatePairsPref.setOnPreferenceClickListener(new UpdatePairsClickListener(this));
		amoledBlackPref.setOnPreferenceChangeListener(new ActionBarColorListener(this));
		pinLockPref.setOnPreferenceChangeListener(new PinToggleListener(this));
		// These two have no listener of their own; onPreferenceChange refreshes summaries and
		// accepts the value.
		rssPref.setOnPreferenceChangeListener(this);
		autoUpdatePref.setOnPreferenceChangeListener(this);

	}

	@Override
	protected void onPause() {

		super.onPause();

		// The empty default makes a missing pin and a blank pin count the same.
		String pin = prefs.getString("pin", "");
		if (pin.equals("")) {

			// if no pin set, force the preference to always be off
			SharedPreferences.Editor editor = prefs.edit();
			// Both the stored flag and the on-screen box are cleared, so a lock turned on without
			// a pin does not outlast leaving the screen; commit writes synchronously.
			editor.putBoolean("pref_pin_lock", false);
			editor.commit();

			pinLockPref.setChecked(false);

		}

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// The framework saves the new value only after this returns true, so summaries built here
		// read the stored values as they were before this change.
		updateSummaries();
		return true;

	}

	@Override
	protected void onResume() {

		super.onResume();
		updateSummaries();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result with request code 5 is read as a ringtone pick; any other
		// result is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {

			Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// A null URI, which the ringtone picker returns when silence is chosen, leaves the
			// stored ringtone unchanged.
			if (uri != null) {

				// Stored as the URI's string form under the same key as the ringtone entry.
				prefs.edit()
						.putString("pref_ringtone", uri.toString())
						.commit();

			}

		}

	}

	/**
	 * Update the summary text shown on the Settings page.
	 */
	final void updateSummaries() {

		// show status or instructions for order confirmations
		if (prefs.getBoolean("pref_confirm_orders", true)) {

			// Reached when the flag is set or absent, since the default is true.
			confirmOrdersPref.setSummary(getString(R.string.order_confirmations_on));

		} else {

			confirmOrdersPref.setSummary(getString(R.string.order_confirmations_off));

		}

		// Stored in milliseconds under fastAlarmInterval, a different key from the entry's
		// pref_fast_alarm_interval; the default 600000 ms is ten minutes.
		long alarmInterval = prefs.getLong("fastAlarmInterval", 600000L);
		// Integer division drops the remainder: 90000 ms shows as 1 minute, and anything under
		// 60000 ms shows as 0.
		long minutes = alarmInterval / 60000l;
		fastAlarmIntervalPref.setSummary(minutes + " " + getText(R.string.minutes));

		// Both lengths default to 80 and are read with getInt, so a value stored under either key
		// with another type throws ClassCastException here.
		orderBookLengthPref.setSummary(prefs.getInt("pref_order_book_length_int", 80) + " " + getString(R.string.orders));
		tradesLengthPref.setSummary(prefs.getInt("pref_trades_length_int", 80) + " " + getString(R.string.trades));

		// display the name of the application in the about preference
		aboutPref.setSummary(getString(R.string.all_about) + " " + getString(R.string.app_name));

	}

}
