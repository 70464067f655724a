/*
 * Confirms forgetting keys. It clears every stored UserData entry, saves the emptied map, turns
 * off the PIN lock and blanks the stored PIN. It then selects the current exchange and pair again,
 * so they are reloaded from the cleared data.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.AppData;

class ForgetKeysConfirmListener implements DialogInterface.OnClickListener {
    final ForgetKeysDialogListener parent;

    ForgetKeysConfirmListener(ForgetKeysDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Entries are cleared in place, so the map keeps its keys and those same objects are then
        // saved.
        for (Integer key : MainActivity.userDataMap.keySet()) {
            final UserData userData = MainActivity.userDataMap.get(key);
            userData.clear();
        }
        AppData.saveExchangeData(MainActivity.prefs, MainActivity.gson, MainActivity.userDataMap);
        final SharedPreferences.Editor editor = MainActivity.prefs.edit();
        editor.putBoolean("pref_pin_lock", false);
        editor.putString("pin", "");
        editor.commit();
        // This runs after commit, so the PIN settings are already stored when the exchange is
        // selected again.
        MainActivity.selectExchange(MainActivity.currentExchange, MainActivity.currencyPair);
    }
}
