/*
 * Runs the same decrypt-and-apply steps as CredentialsClickListener, but on every edit of the
 * password field, so no button press is needed. It asks ExchangeConfig which credentials the
 * current exchange uses. It writes MainActivity.exchangeSpec, exchange and hasKey, then starts the
 * fast refresh. A partial password that fails to decrypt throws, and the exception is silently
 * ignored. Only a full success dismisses decryptDialog.
 */
package co.velvevo.ztrader.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.util.AESUtils;

// Applies the stored keys as soon as the typed password decrypts them
final class CredentialsTextWatcher implements TextWatcher {

    /**
     * The password field. Its text is read again from here rather than from the Editable passed to
     * afterTextChanged.
     */
    final EditText editText;

    CredentialsTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The shared spec is replaced on each keystroke, before any decryption is attempted.
            MainActivity.exchangeSpec = ExchangeConfig.getExchangeSpecification(MainActivity.currentExchange);
            // public key
            MainActivity.exchangeSpec.setApiKey(
                    AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("API_KEY")));

            // private key
            if (!ExchangeConfig.lacksSecretKey(MainActivity.currentExchange)) {
                MainActivity.exchangeSpec.setSecretKey(
                        AESUtils.decrypt(editText.getText().toString(), MainActivity.userDataMap.get(MainActivity.currentExchange).get("SECRET_KEY")));
            }

            // username
            if (ExchangeConfig.needsUsername(MainActivity.currentExchange)) {
                // The CLIENT_ID entry is used as the user name wherever needsUsername reports one
                // is needed.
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
            // Reached only when every decrypt above has succeeded.
            MainActivity.exchange.applySpecification(MainActivity.exchangeSpec);
            MainActivity.hasKey = true;
            MainActivity.keyPromptView.setVisibility(View.INVISIBLE);
            co.velvevo.ztrader.ui.OrdersFragment ordersFragment = MainActivity.getOrdersFragment();
            co.velvevo.ztrader.ui.PortfolioFragment portfolioFragment = MainActivity.getPortfolioFragment();
            // Each fragment is updated only if it is ready, since either may not be attached yet.
            if (MainActivity.isFragmentReady(ordersFragment)) {
                ordersFragment.showNoOrders();
            }
            if (MainActivity.isFragmentReady(portfolioFragment)) {
                portfolioFragment.showError();
            }

            MainActivity.refreshScheduler.runTask(MainActivity.fastRefresh);

            // Dismissed last, so the dialog stays open whenever any earlier step throws.
            MainActivity.decryptDialog.dismiss();
        } catch (Exception e) {
            //ignored
        }
    }
}
