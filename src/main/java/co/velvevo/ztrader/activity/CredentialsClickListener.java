/*
 * Handles a button click on the decryption dialog. It rebuilds the exchange specification for
 * MainActivity.currentExchange and decrypts the credentials stored in MainActivity.userDataMap
 * with the typed password. It then applies them to the shared MainActivity.exchange and starts a
 * fast refresh. Which values are decrypted depends on the exchange index: the API key always, the
 * secret key for all but exchIndexJustCoin and exchIndexEmpoEx, a user name for three exchanges,
 * and extra parameters for exchIndexGdax and exchIndexItBit. Any exception, such as a wrong
 * password, shows a toast and reopens the dialog.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.util.AESUtils;

final class CredentialsClickListener implements DialogInterface.OnClickListener {

    final EditText editText;

    CredentialsClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The specification is taken from the exchange config and then filled in with the
            // decrypted values below.
            MainActivity.exchangeSpec = ExchangeConfig.getExchangeSpecification(MainActivity.currentExchange);
            // public key
            MainActivity.exchangeSpec.setApiKey(
                    AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("API_KEY")));

            // Here the exchanges without a secret key are listed inline by index.
            if (MainActivity.currentExchange != ExchangeConfig.exchIndexJustCoin && MainActivity.currentExchange != ExchangeConfig.exchIndexEmpoEx) {
                MainActivity.exchangeSpec.setSecretKey(
                        AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("SECRET_KEY")));
            }

            if (MainActivity.currentExchange == ExchangeConfig.exchIndexBitstamp ||
                    MainActivity.currentExchange == ExchangeConfig.exchIndexCEXIO ||
                    MainActivity.currentExchange == ExchangeConfig.exchIndexLakeBtc) {
                // The stored CLIENT_ID entry serves as the user name for these exchanges.
                MainActivity.exchangeSpec.setUserName(
                        AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("CLIENT_ID")));
            }

            // passphrase
            if (MainActivity.currentExchange == ExchangeConfig.exchIndexGdax) {
                MainActivity.exchangeSpec.setExchangeSpecificParametersItem("passphrase", AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("passphrase")));
            }

            //Wallet ID + User ID
            if (MainActivity.currentExchange == ExchangeConfig.exchIndexItBit) {
                MainActivity.exchangeSpec.setExchangeSpecificParametersItem("walletId", AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("walletId")));
                MainActivity.exchangeSpec.setExchangeSpecificParametersItem("userId", AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("userId")));
            }


            MainActivity.exchangeSpec.setShouldLoadRemoteMetaData(false);
            // Applied only after every decrypt above has succeeded, so a failed password leaves
            // the exchange itself unchanged.
            MainActivity.exchange.applySpecification(MainActivity.exchangeSpec);
            // OpenOrdersRefresher fetches orders only while hasKey is true.
            MainActivity.hasKey = true;
            MainActivity.keyPromptView.setVisibility(View.INVISIBLE);
            co.velvevo.ztrader.ui.OrdersFragment ordersFragment = MainActivity.getOrdersFragment();
            co.velvevo.ztrader.ui.PortfolioFragment portfolioFragment = MainActivity.getPortfolioFragment();
            // Each fragment is updated only when it is ready, because either may not be attached
            // yet.
            if (MainActivity.isFragmentReady(ordersFragment)) {
                MainActivity.getOrdersFragment().showNoOrders();
            }
            if (MainActivity.isFragmentReady(portfolioFragment)) {
                MainActivity.getPortfolioFragment().showError();
            }

            // Runs the fast refresh immediately so orders load with the new keys.
            MainActivity.refreshScheduler.runTask(MainActivity.fastRefresh);
        } catch (Exception e) {
            // Reached on any exception, including a missing map entry, and the dialog is shown
            // again for another attempt.
            Toast.makeText(MainActivity.instance, R.string.decryption_failed, Toast.LENGTH_SHORT).show();
            MainActivity.showDecryptDialog();
        }
    }
}
