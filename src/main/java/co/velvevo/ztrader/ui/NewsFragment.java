/*
 * Fragment showing a list of news items: onCreateView binds the views, wires click listeners, and
 * calls loadNews, which hides the list, shows the progress bar and starts a NewsFetchTask with
 * this fragment as its NewsCallback. The task answers through onNews, which refills the item list
 * and stamps the update time, or onError, which shows the error text. The toast, adapter, activity
 * and notificationButton fields are package-visible because the listener classes read and write
 * them.
 */
package co.velvevo.ztrader.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.adapter.NewsAdapter;
import co.velvevo.ztrader.callback.NewsCallback;
import co.velvevo.ztrader.keep.NewsItem;
import co.velvevo.ztrader.task.NewsFetchTask;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.ConfigLoader;
import co.velvevo.ztrader.util.NewsNotifier;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsFragment extends Fragment implements NewsCallback {

    private List<NewsItem> items;
    /**
     * Stays 0 until the first successful fetch, so isRefreshDue is true before any news has
     * arrived.
     */
    private long lastFetchTime;

    /**
     * The last notification toast, kept so a new toggle can cancel it before showing another.
     */
    Toast toast;

    NewsAdapter adapter;
    MainActivity activity;
    private ListView newsList;
    private TextView errorText;
    private TextView lastUpdateText;
    private ProgressBar progressBar;
    private ImageButton refreshButton;
    private ImageButton sourceButton;
    ImageButton notificationButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first attached activity is kept.
        if(this.activity == null){
            this.activity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(activity == null){
            // Fallback for when onAttach has not set the activity.
            activity = (MainActivity) getActivity();
        }

        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_news, null);
        progressBar = (ProgressBar) layout.findViewById(R.id.newsProgressBar);
        newsList = (ListView) layout.findViewById(R.id.newsListView);
        errorText = (TextView) layout.findViewById(R.id.newsError);
        refreshButton = (ImageButton) layout.findViewById(R.id.refreshButton);
        sourceButton = (ImageButton) layout.findViewById(R.id.sourceButton);
        notificationButton = (ImageButton) layout.findViewById(R.id.notificationButton);
        lastUpdateText = (TextView) layout.findViewById(R.id.lastUpdateTextView);

        // Needs notificationButton and sourceButton, so it runs only after the lookups above.
        updateNotificationIcon();
        hideSourceButtonIfSingle();



        // A fresh list per view creation; onNews later changes its contents rather than replacing
        // it, since it is the list the adapter was built with.
        items = new ArrayList<>();
        adapter = new NewsAdapter(activity, items);
        newsList.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lastUpdateText.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        }

        newsList.setOnItemClickListener(new NewsItemClickListener(this));
        notificationButton.setOnClickListener(new NotificationToggleListener(this));
        sourceButton.setOnClickListener(new NewsSourceClickListener(this));
        refreshButton.setOnClickListener(new NewsRefreshClickListener(this));

        loadNews();

        return layout;
    }

    private void hideSourceButtonIfSingle(){
        // With fewer than two feeds there is nothing to choose, so the button is removed from the
        // layout.
        if(ConfigLoader.rssFeedNames.length < 2){
            sourceButton.setVisibility(View.GONE);
        }
    }

    public void updateNotificationIcon(){
        // Checked only when RSS notifications are enabled and, if ConfigLoader.isZtrader is set,
        // ConfigFlags also reports enabled.
        if(NewsNotifier.isRssEnabled(activity) && (!ConfigLoader.isZtrader || ConfigFlags.isEnabled())){
            notificationButton.setImageResource(R.drawable.ic_action_checked);
        }else{
            notificationButton.setImageResource(R.drawable.ic_action_unchecked);
        }
    }

    public void loadNews(){
        newsList.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.INVISIBLE);
        NewsFetchTask task = new NewsFetchTask(activity, this, false);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    public boolean isRefreshDue(){
        // 1,200,000 ms is 20 minutes; a fetch at 10:00 makes this true only after 10:20.
        return System.currentTimeMillis() - lastFetchTime > 1200000;
    }

    @Override
    public void onError(Exception ex) {
        errorText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNews(List<NewsItem> items) {
        lastFetchTime = System.currentTimeMillis();
        lastUpdateText.setText(DateFormat.getTimeFormat(activity).format(new Date(System.currentTimeMillis())));
        this.items.clear();
        this.items.addAll(items);
        progressBar.setVisibility(View.INVISIBLE);
        newsList.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }
}
