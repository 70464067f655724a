/*
 * Focuses the market search field, selects its text so typing replaces it, and opens the soft
 * keyboard for it.
 */
package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.util.KeyboardUtils;

class ShowKeyboardRunnable implements Runnable {
	final SearchTouchListener listener;
	ShowKeyboardRunnable(SearchTouchListener listener) {
		this.listener = listener;
	}
	public void run() {

		listener.fragment.searchEdit.requestFocus();
		listener.fragment.searchEdit.selectAll();
		KeyboardUtils.showKeyboard(listener.fragment.getActivity(),
				listener.fragment.searchEdit);
	}
}
