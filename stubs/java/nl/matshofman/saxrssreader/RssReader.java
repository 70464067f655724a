/*
 * Replacement for SAX RSS Reader's RssReader: reads an RSS 2.0 document with a SAX parser.
 */
package nl.matshofman.saxrssreader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssReader {

    public static RssFeed read(URL url) throws SAXException, IOException {
        final RssFeed feed = new RssFeed();
        try (InputStream in = url.openStream()) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                RssItem item;
                final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    text.setLength(0);
                    if (qName.equals("item")) {
                        item = new RssItem();
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    // Elements outside an item are skipped here, so the channel's own title, link
                    // and description are never read, unlike the library, whose RssFeed keeps
                    // them.
                    if (item == null) {
                        return;
                    }
                    String value = text.toString().trim();
                    if (qName.equals("item")) {
                        feed.items.add(item);
                        item = null;
                    } else if (qName.equals("title")) {
                        item.title = value;
                    } else if (qName.equals("link")) {
                        item.link = value;
                    } else if (qName.equals("description")) {
                        item.description = value;
                    } else if (qName.equals("content:encoded")) {
                        item.content = value;
                    } else if (qName.equals("pubDate")) {
                        item.pubDate = parseDate(value);
                    }
                    text.setLength(0);
                }
            });
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        return feed;
    }

    // RFC 822 dates, with or without the day name ("Tue, 10 Jun 2003 04:00:00 GMT").
    static Date parseDate(String value) {
        for (String pattern : new String[] {"EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z",
                "EEE, d MMM yyyy HH:mm Z"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
