/*
 * Handles a choice in the dialog that ChatItemClickListener builds from a chat message. Row 0 puts
 * the sender's nick and ": " in the input, with the cursor at the end. Row n opens links[n-1],
 * because the sender row shifts the list by one. A link that Instrument.fromString accepts
 * switches the main screen to that exchange and pair if CurrencyPairStore lists it; a link it
 * rejects is opened as a web address.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Selection;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.keep.Instrument.InvalidExchangeAndPairException;
import co.velvevo.ztrader.log.LogEntry;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.List;

class LinkDialogListener implements DialogInterface.OnClickListener
{
	final ChatItemClickListener parent;
	final LogEntry message;
	final List<String> links;

	LinkDialogListener(ChatItemClickListener parent, LogEntry message, List<String> links)
	{
		this.parent = parent;
		this.message = message;
		this.links = links;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// First item in list is always the sender, link/nick inserter
		if (which == 0)
		{
			parent.chat.messageInput.setText(message.getTitle() + ": ");
			int position = parent.chat.messageInput.length();
			Selection.setSelection(parent.chat.messageInput.getText(), position);
		}
		else
		{
			// Dialog row 2, for example, maps to links.get(1).
			try
			{
				// Are we using a pair?
				Instrument instrument = Instrument.fromString(links.get(which - 1));

				// Make sure the exchange-pair combination is supported by the app
				if (CurrencyPairStore.getCurrencyPairs(instrument.getExchange()).contains(instrument.getCurrencyPair()))
				{
					MainActivity.selectExchange(instrument.getExchange(), instrument.getCurrencyPair());
					MainActivity.setCurrentPage(3);
				}
				else
				{
					// The message is built as the exchange name, the "doesn't trade" text and the
					// pair.
					Toast.makeText(parent.chat.activity, ExchangeConfig.getExchangeName(instrument.getExchange()) + " " + parent.chat.activity.getText(R.string.doesn_t_trade) + " " + instrument.getCurrencyPair(), Toast.LENGTH_SHORT).show();
				}

			}
			// Must be a web page
			catch (InvalidExchangeAndPairException e)
			{
				try
				{
					// startActivity throws when no app can handle the URI, and the catch turns
					// that into a toast.
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(which - 1)));
					parent.chat.startActivity(browse);
				}
				catch (Exception e2)
				{
					Toast.makeText(parent.chat.activity, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
