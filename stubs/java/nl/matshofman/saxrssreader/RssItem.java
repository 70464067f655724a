/*
 * Replacement for SAX RSS Reader's RssItem: one <item> (content is content:encoded, pubDate parsed
 * from RFC 822; null where the item lacks it).
 */
package nl.matshofman.saxrssreader;

import java.util.Date;

public class RssItem {
    String title;
    String link;
    String description;
    String content;
    Date pubDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public Date getPubDate() {
        return pubDate;
    }
}
