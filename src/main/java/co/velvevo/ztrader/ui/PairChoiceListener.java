/*
 * Appends the chosen pair, in Instrument's parseable form, to the chat input. A space goes in
 * first unless the input is empty or already ends in one: "hi" becomes "hi <pair>" and "hi "
 * becomes "hi <pair>".
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;

import co.velvevo.ztrader.keep.Instrument;

import java.util.List;

class PairChoiceListener implements DialogInterface.OnClickListener
{
	final PairButtonClickListener parent;
	final List<Instrument> instruments;

	PairChoiceListener(PairButtonClickListener parent, List<Instrument> instruments)
	{
		this.parent = parent;
		this.instruments = instruments;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String currentInput = parent.chat.messageInput.getText().toString();

		// Prevent existing message being smashed into pair text
		if (currentInput.length() > 0 && currentInput.charAt(currentInput.length() - 1) != ' ')
		{
			currentInput = currentInput + " ";
		}
		parent.chat.messageInput.setText(currentInput + Instrument.toParseableString(instruments.get(which)));
		// A single-choice dialog stays open after a selection, so it is dismissed here.
		dialog.dismiss();
	}
}
