/*
 * Shows chat log entries read straight from the ChatFragment on every call, so counts and rows
 * follow its current message list. Each row is one text view cached in an IrcMessageViewHolder.
 * getView prefixes a 24-hour time, renders the line as HTML, and colours it red when it mentions
 * the user's nick.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;
import co.velvevo.ztrader.ui.ChatFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for a list of chat messages.
 */
public class IrcMessageAdapter extends BaseAdapter {

    LayoutInflater inflater;

    Context context;
    ChatFragment chat;

    SimpleDateFormat timeFormat;

    @SuppressLint("SimpleDateFormat")
    public IrcMessageAdapter(Context context, ChatFragment chat) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.chat = chat;
        // The fixed pattern ignores the device's 12/24-hour setting; a timestamp at 14:05 prints
        // as 14:05 in the default time zone.
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return chat.getMessages().size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public LogEntry getMessage(int position) {
        return chat.getMessages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(int position, View convertView, ViewGroup parent) {
        final IrcMessageViewHolder holder;
        if (convertView == null) {
            holder = new IrcMessageViewHolder(this);
            convertView = inflater.inflate(R.layout.item_irc, null);
            holder.messageText = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);
        } else {
            holder = (IrcMessageViewHolder) convertView.getTag();
        }

        // If the list shrank since getCount was read, the row is returned without being rebound.
        if (chat.getMessages().size() > position) {
            LogEntry entry = chat.getMessages().get(position);

            // The entry's own string form is appended after the time, for example "[14:05] "
            // followed by it. The whole result is parsed as HTML, so any markup in it is rendered.
            String message = "[" + timeFormat.format(new Date(entry.getTimestamp())) + "] "
                    + entry;

            holder.messageText.setText(Html.fromHtml(message));

            // highlight messages that mention the user's own nick
            if (chat.getConnection() != null
                    && chat.getConnection().getSession() != null) {
                if (entry.getTitle() != null && entry.getText() != null
                        && entry.getText().toLowerCase()
                        .contains(chat.getConnection().getSession().getNick().toLowerCase())) {
                    holder.messageText.setTextColor(context.getResources()
                            .getColor(R.color.red_text));
                } else {
                    holder.messageText.setTextColor(context.getResources()
                            .getColor(android.R.color.primary_text_light));
                }
            } else {
                holder.messageText.setTextColor(context.getResources()
                        .getColor(android.R.color.primary_text_light));
            }
        }

        return convertView;
    }
}
