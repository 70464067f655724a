/*
 * Downloads the RSS feed chosen in preferences and passes the items to an optional callback. When
 * saveTimestamp allows it, it also posts a notification for the newest item if that item was not
 * seen before. fetchNews runs in the background and keeps either the items or the error in fields.
 * onNewsFetched runs on the UI thread, calls the listener, and then compares the first item's
 * publish time with the list stored under "newsTimestamps". It then replaces that list with the
 * times of the current feed. The list is saved after every successful fetch that returned items,
 * whatever saveTimestamp is.
 */
package co.velvevo.ztrader.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import co.velvevo.ztrader.callback.NewsCallback;
import co.velvevo.ztrader.keep.NewsItem;
import co.velvevo.ztrader.util.ConfigLoader;
import co.velvevo.ztrader.util.NewsNotifier;
import co.velvevo.ztrader.util.PreferenceHelper;

import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import nl.matshofman.saxrssreader.RssReader;

public class NewsFetchTask extends AsyncTask {

    private Context context;
    private boolean saveTimestamp;
    private NewsCallback listener;
    private Exception error;
    private List<NewsItem> items;

    public NewsFetchTask(Context context, boolean saveTimestamp) {
        this.context = context;
        this.saveTimestamp = saveTimestamp;
    }

    public NewsFetchTask(Context context, NewsCallback listener, boolean saveTimestamp) {
        this.context = context;
        this.listener = listener;
        this.saveTimestamp = saveTimestamp;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchNews((String[]) objects);
    }

    protected Boolean fetchNews(String... strings) {
        // Called before ConfigLoader.rssFeeds is read below.
        ConfigLoader.loadConfig(this.context);
        SharedPreferences prefs = PreferenceHelper.getPreferences(context);
        int source = prefs.getInt("newsSource", 0);
        String url;

        //failsafe to prevent out of range errors
        try {
            url = ConfigLoader.rssFeeds[source];
        } catch (ArrayIndexOutOfBoundsException ex) {
            // An out-of-range saved index, such as 7 with fewer feeds or a negative one, falls
            // back to the first feed.
            url = ConfigLoader.rssFeeds[0];
        }

        Boolean result = false;

        try {
            this.items = NewsNotifier.toNewsItems(RssReader.read(new URL(url)).getRssItems());
            result = true;
        } catch (Exception ex) {
            // Any failure, whether URL, network or parsing, is kept here and later passed to
            // listener.onError.
            this.error = ex;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onNewsFetched((Boolean) result);
    }

    protected void onNewsFetched(Boolean result) {
        super.onPostExecute(result);

        //send callback if registered
        if (listener != null) {
            if (result) {
                // The two-argument constructor leaves listener null, in which case only the
                // notification and timestamp logic runs.
                listener.onNews(items);
            } else {
                listener.onError(error);
            }
        }

        if (result) {
            Gson gson = new Gson();
            SharedPreferences prefs = PreferenceHelper.getPreferences(context);
            String json = prefs.getString("newsTimestamps", null);

            if (items.size() > 0) {
                //post the latest news... so we can see it in notifications
                NewsItem item = items.get(0);
                // An item without a publish date counts as time 0, so several undated items share
                // one stored value.
                long timestamp = 0;
                Date pubDate = item.getPubDate();
                if (pubDate != null)
                    timestamp = item.getPubDate().getTime();

                if (json != null) {
                    // The stored JSON is an array of longs; it is read into a list so contains can
                    // be used.
                    List<Long> existing = new ArrayList<>(Arrays.asList(gson.fromJson(json, Long[].class)));

                    //if it's something new, post it
                    if (!existing.contains(timestamp) && this.saveTimestamp) {
                        NewsNotifier.notifyNews(this.context, item);
                    }
                } else {
                    //if first time, post it
                    if (this.saveTimestamp) {
                        // With no stored list yet, the top item is treated as new.
                        NewsNotifier.notifyNews(this.context, item);
                    }
                }

                //save timestamps
                List<Long> timestamps = new ArrayList<>();
                // The times come from the whole current feed, not just the top item, so any item
                // already present stops a later notification.
                for (NewsItem newsItem : items) {
                    long itemTimestamp = 0;
                    Date itemPubDate = newsItem.getPubDate();
                    if (itemPubDate != null)
                        itemTimestamp = newsItem.getPubDate().getTime();
                    timestamps.add(itemTimestamp);
                }
                // The old list is replaced, not merged, so only the latest fetch is remembered;
                // commit writes synchronously on the UI thread.
                prefs.edit().putString("newsTimestamps", gson.toJson(timestamps)).commit();
            }
        }
    }
}
