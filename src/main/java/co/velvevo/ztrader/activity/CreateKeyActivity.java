package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ActionBarStyler;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Enters an exchange's API credentials; SaveKeyTask checks them against the exchange, stores them
 * encrypted and finishes with the "exchange" extra. Started with the int extra "exchange".
 */
public class CreateKeyActivity extends Activity {

    // exchangeId and exchangeIndex always hold the same value: the exchange being set up
    int exchangeId;
    int exchangeIndex;

    EditText apiKeyField;
    EditText secretKeyField;
    EditText usernameField;
    EditText walletIdField;
    EditText encryptionKeyField;
    CheckBox rememberCheckBox;

    // Toggled by the remember checkbox (CreateKeyCheckedChangeListener): passwordRow holds the
    // password that encrypts a key that is not remembered, rememberNoteRow the note shown when it is.
    View passwordRow;
    View rememberNoteRow;

    // SaveKeyTask shows its error dialog only while this is true
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarStyler.applyActionBarStyle(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_create_key);
        setTitle(R.string.add_api_key);

        apiKeyField = (EditText) findViewById(R.id.apiKeyEditText);
        secretKeyField = (EditText) findViewById(R.id.secretKeyEditText);
        usernameField = (EditText) findViewById(R.id.usernameEditText);
        walletIdField = (EditText) findViewById(R.id.walletIdEditText);
        encryptionKeyField = (EditText) findViewById(R.id.encryptionKeyEditText);
        rememberCheckBox = (CheckBox) findViewById(R.id.rememberCheckBox);
        passwordRow = encryptionKeyField;
        rememberNoteRow = findViewById(R.id.rememberNoteTextView);
        rememberCheckBox.setOnCheckedChangeListener(new CreateKeyCheckedChangeListener(this));

        // the exchange spinner lists the supported exchanges by name, ignoring case
        List<String> names = new ArrayList<>(ExchangeConfig.getSortedExchangeNames(this));
        Collections.sort(names, new CaseInsensitiveStringComparator(this));
        String[] choices = names.toArray(new String[names.size()]);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner exchangeSpinner = (Spinner) findViewById(R.id.exchangeSpinner);
        exchangeSpinner.setAdapter(spinnerAdapter);

        setExchangeIndex(getIntent().getIntExtra("exchange", ExchangeConfig.getDefaultExchange()));
        int position = names.indexOf(ExchangeConfig.getExchangeName(exchangeId));
        if (position >= 0) {
            exchangeSpinner.setSelection(position);
        }
        exchangeSpinner.setOnItemSelectedListener(new ExchangeSpinnerListener(this, choices));
    }

    /**
     * Selects the exchange and shows the fields it needs.
     */
    void setExchangeIndex(int index) {
        exchangeId = index;
        exchangeIndex = index;

        secretKeyField.setVisibility(ExchangeConfig.lacksSecretKey(index) ? View.GONE : View.VISIBLE);

        // SaveKeyTask reads the passphrase and itBit's user id from the username field
        if (ExchangeConfig.needsPassphrase(index)) {
            usernameField.setHint(R.string.passphrase);
        } else if (index == ExchangeConfig.exchIndexItBit) {
            usernameField.setHint(R.string.user_id);
        } else {
            usernameField.setHint(R.string.username);
        }
        usernameField.setVisibility(ExchangeConfig.needsUsername(index) || ExchangeConfig.needsPassphrase(index)
                || index == ExchangeConfig.exchIndexItBit ? View.VISIBLE : View.GONE);
        walletIdField.setVisibility(index == ExchangeConfig.exchIndexItBit ? View.VISIBLE : View.GONE);
    }

    /**
     * The save button (android:onClick): checks and stores the key on a timer thread.
     */
    public void saveKey(View view) {
        // the unlock dialog takes passwords of 8 characters or more (PasswordLengthWatcher)
        if (!rememberCheckBox.isChecked() && encryptionKeyField.getText().length() < 8) {
            encryptionKeyField.setError(getText(R.string.password_too_short));
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.show();
        new Timer().schedule(new SaveKeyTask(this, dialog), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
