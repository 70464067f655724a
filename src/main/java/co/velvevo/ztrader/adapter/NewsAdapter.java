/*
 * Lists NewsItem entries as a title plus a publication-date line. Row views are recycled through a
 * NewsViewHolder stored as the view's tag. The date and time formatters are built once in the
 * constructor, and the time pattern follows the device's 24-hour setting.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.NewsItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class NewsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	Context context;
	List<NewsItem> items;
	/**
	 * Both formatters are shared across rows and used from getView.
	 */
	SimpleDateFormat dateFormat, timeFormat;
	
	public NewsAdapter(Context context, List<NewsItem> feed) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = feed;
		
		dateFormat = new SimpleDateFormat("MMM d, yyyy");
		// A 24-hour device shows times like "14:05". Otherwise times show like "02:05 PM".
		if(DateFormat.is24HourFormat(context)) {
			timeFormat = new SimpleDateFormat("HH:mm");
		} else {
			timeFormat = new SimpleDateFormat("hh:mm a");
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public Object getItem(int position) {
		return getNewsItem(position);
	}
	
	@SuppressLint("SimpleDateFormat")
	public NewsItem getNewsItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NewsViewHolder viewHolder;
		
		// A new row inflates the layout and caches its views in the holder. A recycled row takes
		// the holder from its tag and skips findViewById.
		if(convertView == null) { // new view
			viewHolder = new NewsViewHolder(this);
			convertView = inflater.inflate(R.layout.item_rss, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.dateView  = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}
		
		// The typeface is reapplied on every bind, recycled rows included.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			viewHolder.dateView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
		
		// A position past the list end leaves whatever text the recycled row already had.
		if(items.size() > position) {
			NewsItem item = items.get(position);
			Date date = item.getPubDate();
			
			viewHolder.titleView.setText(item.getTitle());
			
			if(date != null) {
				// Shows the month, day and year, then " | ", then the time.
				viewHolder.dateView.setText(dateFormat.format(date) + " | " + timeFormat.format(date));
			}
			else
				viewHolder.dateView.setText(R.string.date_unavailable);
		}
		return convertView;
	}

}
