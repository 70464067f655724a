/*
 * Holds article fields that can be set only through the builder, and the getters return them as
 * stored. The pubDate Date object is the one passed to the builder, not a copy.
 */
package co.velvevo.ztrader.keep;

import java.util.Date;

/**
 * One news article, copied from a feed item; built with {@link NewsItem.Builder}.
 */
public class NewsItem {

    private final String title;
    private final String link;
    private final String description;
    private final String content;
    private final Date pubDate;

    /**
     * Copies each builder field once, so later setter calls on the builder do not change an item
     * already built.
     */
    private NewsItem(Builder builder) {
        this.title = builder.title;
        this.link = builder.link;
        this.description = builder.description;
        this.content = builder.content;
        this.pubDate = builder.pubDate;
    }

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

    /**
     * Every field starts null and any setter may be skipped, so build can yield an item with null
     * fields. Setters return the builder for chaining, for example new
     * Builder().setTitle(t).setLink(l).build().
     */
    public static class Builder {

        private String title;
        private String link;
        private String description;
        private String content;
        private Date pubDate;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPubDate(Date pubDate) {
            this.pubDate = pubDate;
            return this;
        }

        public NewsItem build() {
            return new NewsItem(this);
        }
    }

}
