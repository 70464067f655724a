package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;

/**
 * Disables the pair spinner and the Create button while pairs download, so no alert is created
 * from an empty pair list.
 */
class ShowDownloadToastTask implements Runnable {
	final PercentPairLoadTask task;
	
	ShowDownloadToastTask(PercentPairLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.listener.pairSpinner.setEnabled(false);
		task.listener.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		task.listener.fragment.toast = Toast.makeText(task.listener.fragment.activity, R.string.downloading_pairs_please_wait_, Toast.LENGTH_SHORT);
		task.listener.fragment.toast.show();
		
		// Exchange index 12 gets a second toast.
		if (ExchangeConfig.findExchangeIndex(task.listener.fragment.exchangeNames.get(task.index)) == ExchangeConfig.exchIndexCryptsy) {
			Toast.makeText(task.listener.fragment.activity, R.string.cryptsy_takes_a_while, Toast.LENGTH_SHORT).show();
		}
	}
}
