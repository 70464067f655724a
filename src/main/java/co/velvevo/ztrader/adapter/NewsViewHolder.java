/*
 * Holds a news row's title and date views, so NewsAdapter can rebind recycled rows without
 * lookups.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class NewsViewHolder {
	
	@SuppressWarnings("unused") final NewsAdapter adapter;
	
	TextView titleView;
	TextView dateView;
	
	NewsViewHolder(NewsAdapter newsAdapter) {
		this.adapter = newsAdapter;
	}
}
