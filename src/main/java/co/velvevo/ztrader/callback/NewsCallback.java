/*
 * Receives a list of news items, or the exception raised instead.
 */
package co.velvevo.ztrader.callback;

import co.velvevo.ztrader.keep.NewsItem;

import java.util.List;

public interface NewsCallback {
    void onNews(List<NewsItem> news);
    void onError(Exception e);
}
