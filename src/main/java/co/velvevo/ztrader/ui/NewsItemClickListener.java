/*
 * Opens the tapped news item in a viewing app: NewsNotifier derives the link, which is wrapped in
 * an ACTION_VIEW intent and started from the fragment.
 */
package co.velvevo.ztrader.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NewsNotifier;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String link = NewsNotifier.getNewsLink(fragment.adapter.getNewsItem(position));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            fragment.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(fragment.activity, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
        }
    }
}
