/*
 * Checks exchange credentials typed into CreateKeyActivity and, only if the exchange accepts them,
 * stores them encrypted. run() builds an XChange specification from the form fields, applies it,
 * then makes one account request with it; success leads to encrypting each credential and saving
 * it in the per-exchange map kept by AppData. It runs as a TimerTask off the UI thread, so every
 * toast or error dialog is posted through runOnUiThread. A bad specification, a rejected account
 * request, and a failed encryption or save each end on their own path with a different message.
 */
package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.util.AESUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.TimerTask;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.bleutrade.service.polling.BleutradeAccountServiceRaw;

class SaveKeyTask extends TimerTask {

    /**
     * Supplies the chosen exchange id, the input fields, the remember checkbox and the lifecycle
     * state read in the error path.
     */
    final CreateKeyActivity activity;
    /**
     * May be null; it is checked before being dismissed.
     */
    final ProgressDialog dialog;

    SaveKeyTask(final CreateKeyActivity activity, final ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The exchange and its specification come from the same id; the specification is filled
        // from the form below and only takes effect once applied to the exchange.
        final Exchange exchange = ExchangeConfig.createExchange(activity.exchangeId);
        final ExchangeSpecification es = ExchangeConfig.getExchangeSpecification(activity.exchangeId);
        es.setApiKey(activity.apiKeyField.getText().toString().trim());
        // Exchanges that take no secret leave it unset here, and no SECRET_KEY entry is stored for
        // them later.
        if (!ExchangeConfig.lacksSecretKey(activity.exchangeId)) {
            es.setSecretKey(activity.secretKeyField.getText().toString().trim());
        }

        if (ExchangeConfig.needsUsername(activity.exchangeId)) {
            es.setUserName(activity.usernameField.getText().toString().trim());
        }

        // GDAX reads its passphrase from the username field, and ItBit reads its userId from it
        // plus a wallet id; these values are not trimmed.
        if (activity.exchangeId == ExchangeConfig.exchIndexGdax) {
            es.setExchangeSpecificParametersItem("passphrase", activity.usernameField.getText().toString());
        }
        if (activity.exchangeId == ExchangeConfig.exchIndexItBit) {
            es.setExchangeSpecificParametersItem("userId", activity.usernameField.getText().toString());
            es.setExchangeSpecificParametersItem("walletId", activity.walletIdField.getText().toString());
        }

        try {
            // Turned off before applying, so applying the specification does not fetch remote
            // metadata.
            es.setShouldLoadRemoteMetaData(false);
            exchange.applySpecification(es);
        } catch (Exception e) {
            // A specification that cannot be applied ends the task here with the encode error
            // toast, and the progress dialog is closed if it is still showing.
            activity.runOnUiThread(new EncodeErrorToastRunnable(this));
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }

        try {
            // Bleutrade is checked with a raw BTC balance request and every other exchange with
            // getAccountInfo; either one throws on refused credentials, which jumps to the outer
            // catch before anything is stored.
            if (activity.exchangeId == ExchangeConfig.exchIndexBleutrade) {
                final BleutradeAccountServiceRaw bs = (BleutradeAccountServiceRaw) exchange.getPollingAccountService();
                bs.getBleutradeBalance("BTC");

            } else {
                exchange.getPollingAccountService().getAccountInfo();
            }
            try {
                final Intent intent = new Intent();
                intent.putExtra("exchange", activity.exchangeId);

                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

                // Complex map key serialization is turned on because the saved map is keyed by
                // Integer exchange id.
                final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                final Map<Integer, UserData> map = AppData.loadExchangeData(activity);

                final UserData ud = new UserData(activity.exchangeId);

                // With remember checked, the key is the stored orderIdGenerator preference, or a
                // fixed default if that is absent; otherwise it is whatever the user typed as
                // encryption key. Both branches write the same entry names under the same
                // conditions.
                if (activity.rememberCheckBox.isChecked()) {
                    final String encKey = prefs.getString("orderIdGenerator", "dj3lldk2jdjowkej3isodj");
                    ud.put("API_KEY", AESUtils.encrypt(encKey, es.getApiKey()));
                    if (!ExchangeConfig.lacksSecretKey(activity.exchangeId)) {
                        ud.put("SECRET_KEY", AESUtils.encrypt(encKey, es.getSecretKey()));
                    }
                    if (ExchangeConfig.needsUsername(activity.exchangeId)) {
                        ud.put("CLIENT_ID", AESUtils.encrypt(encKey, es.getUserName()));
                    }

                    if (activity.exchangeId == ExchangeConfig.exchIndexGdax) {
                        ud.put("passphrase", AESUtils.encrypt(encKey, (String) es.getExchangeSpecificParametersItem("passphrase")));
                    }

                    if (activity.exchangeId == ExchangeConfig.exchIndexItBit) {
                        ud.put("userId", AESUtils.encrypt(encKey, (String) es.getExchangeSpecificParametersItem("userId")));
                        ud.put("walletId", AESUtils.encrypt(encKey, (String) es.getExchangeSpecificParametersItem("walletId")));
                    }

                } else {
                    final String encKey = activity.encryptionKeyField.getText().toString();
                    ud.put("API_KEY", AESUtils.encrypt(encKey, es.getApiKey()));
                    if (!ExchangeConfig.lacksSecretKey(activity.exchangeId)) {
                        ud.put("SECRET_KEY", AESUtils.encrypt(encKey, es.getSecretKey()));
                    }
                    if (ExchangeConfig.needsUsername(activity.exchangeId)) {
                        ud.put("CLIENT_ID", AESUtils.encrypt(encKey, es.getUserName()));
                    }

                    if (activity.exchangeId == ExchangeConfig.exchIndexGdax) {
                        ud.put("passphrase", AESUtils.encrypt(encKey, (String) es.getExchangeSpecificParametersItem("passphrase")));
                    }

                    if (activity.exchangeId == ExchangeConfig.exchIndexItBit) {
                        ud.put("userId", AESUtils.encrypt(encKey, (String) es.getExchangeSpecificParametersItem("userId")));
                        ud.put("walletId", AESUtils.encrypt(encKey, (String) es.getExchangeSpecificParametersItem("walletId")));
                    }
                }

                // Replaces any earlier entry for this exchange, so each exchange keeps only one
                // set of credentials.
                map.put(activity.exchangeId, ud);
                AppData.saveExchangeData(prefs, gson, map);
                activity.runOnUiThread(new SuccessToastRunnable(this));
                // The result intent carries the exchange id under "exchange" for the calling
                // activity.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();

            } catch (Exception e) {
                // Failures in encryption or saving show a toast with the exception, and the
                // activity is left open.
                activity.runOnUiThread(new EncryptionErrorToastRunnable(this, e));
                e.printStackTrace();
            }
        } catch (Exception e) {
            // A refused account request is logged through AppData, and the error is shown only
            // while the activity is resumed and not finishing, so no dialog targets a closing
            // screen.
            AppData.writeErrorLog(activity, e);
            e.printStackTrace();
            if (activity.resumed && !activity.isFinishing()) {
                activity.runOnUiThread(new ShowApiErrorRunnable(this, e));
            }
        }
    }
}
