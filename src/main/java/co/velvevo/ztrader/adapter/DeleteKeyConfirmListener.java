/*
 * Carries out a confirmed key deletion. It clears the exchange's UserData in the adapter's shared
 * map, writes the whole map to the default shared preferences with Gson, then asks the list to
 * redraw.
 */
package co.velvevo.ztrader.adapter;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.AppData;

import com.google.gson.Gson;

class DeleteKeyConfirmListener implements DialogInterface.OnClickListener {
    final DeleteKeyClickListener clickListener;

    DeleteKeyConfirmListener(DeleteKeyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry is non-null when reached from a row's button, since ManageKeysAdapter attaches
        // the delete listener only when the UserData exists and has a key.
        UserData userData = clickListener.adapter.userDataByExchange.get(clickListener.exchangeId);
        userData.clear();

        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(clickListener.adapter.context);
        Gson gson = new Gson();

        AppData.saveExchangeData(sharedPreferences, gson,
                clickListener.adapter.userDataByExchange);

        clickListener.adapter.notifyDataSetChanged();
    }
}
