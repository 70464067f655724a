/*
 * Handles a tap in an account chooser dialog. The tapped index picks a name from the array given
 * at construction. That name, the shared exchange's account service and the activity are passed to
 * a DepositAddressTask, which is started at once.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import co.velvevo.ztrader.task.DepositAddressTask;

import org.knowm.xchange.service.polling.account.PollingAccountService;

class AccountSelectListener implements DialogInterface.OnClickListener {
    final String[] accountNames;
    final MainActivity activity;

    AccountSelectListener(MainActivity activity, String[] accountNames) {
        this.activity = activity;
        this.accountNames = accountNames;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog's item order must match this array; an index past its end throws.
        final String accountName = accountNames[i];
        PollingAccountService service = MainActivity.exchange.getPollingAccountService();
        final DepositAddressTask depositAddressTask = new DepositAddressTask(activity, service, accountName);
        depositAddressTask.execute();
    }
}
