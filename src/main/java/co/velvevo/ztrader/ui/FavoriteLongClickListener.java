/*
 * Toggles the long-pressed coin in the saved favorites: the list is loaded from preferences
 * through Gson, the symbol is added if absent or removed if present, a toast reports which, and
 * the whole list is written back.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.AppData;

import java.util.List;

class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {

    final MarketFragment fragment;

    FavoriteLongClickListener(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> favorites = AppData.loadFavorites(fragment.activity.getPreferences(), fragment.activity.getGson());
        String symbol = fragment.coins.get(position).getSymbol();
        if(!favorites.contains(symbol)){
            favorites.add(symbol);
            Toast.makeText(fragment.activity, fragment.getText(R.string.added) + " " + symbol + " " + fragment.getText(R.string.to_favorites), Toast.LENGTH_SHORT).show();
        }else{
            // remove(Object) drops only the first matching entry; add is guarded by contains, so
            // duplicates do not arise here.
            favorites.remove(symbol);
            Toast.makeText(fragment.activity, fragment.getText(R.string.removed) + " " + symbol + " " + fragment.getText(R.string.from_favorites), Toast.LENGTH_SHORT).show();
        }
        AppData.saveFavorites(fragment.activity.getPreferences(), fragment.activity.getGson(), favorites);
        // Returning true consumes the long press, so the item's normal click does not also fire.
        return true;
    }
}
