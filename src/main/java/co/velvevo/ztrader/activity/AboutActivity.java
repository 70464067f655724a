/*
 * Shows the app's version and serves two layout buttons: one starts a CheckVersionTask, the other
 * builds a list of library notices and shows it in a licenses dialog. The version is read from the
 * package manager when the activity is created, and the action bar's up arrow behaves like the
 * back button.
 */
package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ActionBarStyler;

import com.github.galraria.libproject.dialog.OpenSourceLicensesDialog;
import com.github.galraria.libproject.task.CheckVersionTask;

import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

/**
 * The app's name and version, an update check and the open source licenses.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarStyler.applyActionBarStyle(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_about);
        setTitle(R.string.pref_about);

        String version;
        try {
            // Looks up this app's own package; flags 0 asks for no extra data, which is enough for
            // versionName. The lookup throws a checked NameNotFoundException, so in that case the
            // label reads as the version string, a space, then "?".
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        ((TextView) findViewById(R.id.versionTextView)).setText(getText(R.string.version) + " " + version);
    }

    /**
     * The update button (android:onClick).
     */
    public void checkVersion(View view) {
        new CheckVersionTask(this).execute();
    }

    /**
     * The licenses button (android:onClick): the libraries the app ships.
     */
    public void showLicenses(View view) {
        Notices notices = new Notices();
        notices.addNotice(new Notice("XChange", "https://github.com/knowm/XChange", null, new MITLicense()));
        notices.addNotice(new Notice("Gson", "https://github.com/google/gson", null, new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("jsoup", "https://jsoup.org", null, new MITLicense()));
        notices.addNotice(new Notice("opencsv", "http://opencsv.sourceforge.net", null, new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Picasso", "https://square.github.io/picasso", null, new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Apache Commons Lang", "https://commons.apache.org/proper/commons-lang", null, new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android Support Library", "https://developer.android.com/topic/libraries/support-library", null, new ApacheSoftwareLicense20()));
        OpenSourceLicensesDialog.show(this, notices);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate, so it returns to the previous screen;
        // any other item falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
