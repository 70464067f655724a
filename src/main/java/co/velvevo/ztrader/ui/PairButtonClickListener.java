/*
 * Opens a single-choice dialog of the pairs that AppData.loadPairs returns, but only while the
 * input field is enabled and the session is connected; otherwise a tap does nothing.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.InstrumentAdapter;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.util.AppData;

import java.util.ArrayList;

class PairButtonClickListener implements View.OnClickListener
{
	final ChatFragment chat;

	PairButtonClickListener(ChatFragment chat)
	{
		this.chat = chat;
	}

	@Override
	public void onClick(View v)
	{
		if (chat.messageInput.isEnabled() && chat.isConnected())
		{
			// Create a dialog listing the pairs that can be linked
			final ArrayList<Instrument> instruments = AppData.loadPairs(chat.activity);
			final InstrumentAdapter adapter = new InstrumentAdapter(chat.activity, instruments);
			// The same list goes to the adapter and to PairChoiceListener, so a row index picks
			// the matching Instrument. The -1 leaves no row preselected.
			new AlertDialog.Builder(chat.activity).setTitle(R.string.link_a_pair).setSingleChoiceItems(adapter, -1, new PairChoiceListener(this, instruments)).setNegativeButton(android.R.string.cancel, null).show();
		}
	}
}
