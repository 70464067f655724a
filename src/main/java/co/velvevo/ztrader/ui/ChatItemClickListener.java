package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.keep.Instrument.InvalidExchangeAndPairException;
import co.velvevo.ztrader.log.LogEntry;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps on chat entries. Tapping offers the sender's nick plus any links or pairs found in
 * the text.
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener
{
	final ChatFragment chat;

	ChatItemClickListener(ChatFragment chat)
	{
		this.chat = chat;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final LogEntry message = chat.chatAdapter.getMessage(position);

		// For clicking on usernames
		if (message.getTitle() != null)
		{

			// Make list of links in the message, check if valid
			final List<String> links = new ArrayList<String>();

			// Several words in the message
			if (message.getText().contains(" "))
			{
				for (String url : message.getText().split(" "))
				{
					try
					{
						links.add(new URL(url).toExternalForm());
					}
					catch (MalformedURLException e)
					{
						try
						{
							links.add(Instrument.parse(url).toString());
						}
						catch (InvalidExchangeAndPairException e1)
						{
						}
					}
				}
			}

			else
			{
				try
				{
					// A single-word message goes through the same URL-then-instrument checks.
					links.add(new URL(message.getText()).toExternalForm());
				}
				catch (MalformedURLException e)
				{
					try
					{
						links.add(Instrument.parse(message.getText()).toString());
					}
					catch (InvalidExchangeAndPairException e1)
					{
					}
				}
			}

			if (links.size() > 0)
			{
				// Slot 0 holds "@nick" and the links follow. Two links give three items, which is
				// why LinkDialogListener subtracts one.
				CharSequence[] items = new CharSequence[1 + links.size()];
				items[0] = "@" + message.getTitle();
				for (int i = 0; i < links.size(); i++)
				{
					items[i + 1] = links.get(i);
				}

				// Create a dialog to prompt user to view web pages or pairs, or paste nick in text
				new AlertDialog.Builder(chat.activity).setItems(items, new LinkDialogListener(this, message, links)).show();
			}

			// No links found, just paste nick in message
			else
			{
				// No links were found, so the nick is inserted directly without a dialog.
				chat.messageInput.setText(message.getTitle() + ": ");
				int pos = chat.messageInput.length();
				Selection.setSelection(chat.messageInput.getText(), pos);
			}
		}
	}
}
