/*
 * Handles the positive button of a feedback prompt. The entered text is sent as the label of a
 * 'Feedback' / 'Exchange request' analytics event, then a thank-you toast is shown.
 */
package co.velvevo.ztrader.util;

import android.content.Context;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.dialog.PromptDialog;

final class ExchangeRequestListener implements PromptDialog.OnPositiveButtonClickListener {
	final Context context;

	ExchangeRequestListener (Context context){

		this.context = context;
	}

	@Override
	public void onPositiveButtonClick (String feedbackString){

		Analytics.trackEvent ("Feedback", "Exchange request", feedbackString);
		Toast.makeText (context, R.string.thanks_, Toast.LENGTH_SHORT).show ();
	}

}
