/*
 * Shows a single-choice dialog of the configured RSS feed names, preselecting the saved newsSource
 * index (0 when none is stored); picking one is handled by NewsSourceSelectListener, and cancel
 * changes nothing.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigLoader;
import co.velvevo.ztrader.util.PreferenceHelper;

class NewsSourceClickListener implements View.OnClickListener {

    final NewsFragment fragment;

    NewsSourceClickListener(NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = PreferenceHelper.getPreferences(fragment.getActivity());
        int position = preferences.getInt("newsSource", 0);

        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.sources)
                .setSingleChoiceItems(ConfigLoader.rssFeedNames, position, new NewsSourceSelectListener(this, preferences))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
