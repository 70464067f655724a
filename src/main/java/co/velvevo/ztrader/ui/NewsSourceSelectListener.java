/*
 * Handles a pick in the news source dialog by closing it, storing the chosen index and reloading
 * news.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class NewsSourceSelectListener implements DialogInterface.OnClickListener {

    final NewsSourceClickListener source;
    final SharedPreferences preferences;

    NewsSourceSelectListener(NewsSourceClickListener source, SharedPreferences preferences){
        this.source = source;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        // commit writes synchronously, so the index is saved before loadNews starts the fetch.
        preferences.edit().putInt("newsSource", position).commit();
        source.fragment.loadNews();
    }
}
