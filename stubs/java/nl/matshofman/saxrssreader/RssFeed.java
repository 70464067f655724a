/*
 * Replacement for SAX RSS Reader's RssFeed: the items of one RSS 2.0 channel, in document order.
 */
package nl.matshofman.saxrssreader;

import java.util.ArrayList;

public class RssFeed {
    final ArrayList<RssItem> items = new ArrayList<>();

    public ArrayList<RssItem> getRssItems() {
        return items;
    }
}
