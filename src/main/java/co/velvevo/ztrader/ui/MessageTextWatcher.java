package co.velvevo.ztrader.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the chat's Send button only while the message input holds text.
 */
class MessageTextWatcher implements TextWatcher
{
	final ChatFragment fragment;

	MessageTextWatcher(ChatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		fragment.sendButton.setEnabled(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
