/*
 * Log line stamped with the system clock at construction. toString gives an entry without a title
 * a "== " prefix, and shows a titled entry with the title in bold HTML, followed by a colon and
 * the text.
 */
package co.velvevo.ztrader.log;

public class LogEntry {

    String title;
    String text;
    long timestamp;

    public LogEntry(final String text) {
        timestamp = System.currentTimeMillis();
        this.text = text;
    }

    public LogEntry(final String title, final String text) {
        this.timestamp = System.currentTimeMillis();
        this.title = title;
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return (title == null) ? ("== " + text) : ("<b>" + title + ":</b> " + text);
    }
}
