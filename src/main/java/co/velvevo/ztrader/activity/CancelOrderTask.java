/*
 * Cancels one order by id. run resets the refresh scheduler, posts the cancelling toast to the UI
 * handler, does the work in the overridden cancel(), then asks the scheduler for a fast refresh.
 * On success the id is dropped from MainActivity.openOrders and the orders fragment, and the badge
 * count falls by one. On failure an error toast or report is posted.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.List;
import java.util.TimerTask;

import org.knowm.xchange.dto.trade.LimitOrder;
import org.knowm.xchange.dto.trade.OpenOrders;

public class CancelOrderTask extends TimerTask {

    final MainActivity activity;
    private String orderId;
    /**
     * Set by ShowCancellingRunnable on the handler's thread, and dismissed in cancel() once the
     * exchange call returns.
     */
    Toast cancellingToast;

    public CancelOrderTask(MainActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {

        MainActivity.refreshScheduler.reset();

        MainActivity.handler.post(new ShowCancellingRunnable(this));

        // This is the overridden cancel() below, which carries out the request rather than
        // unscheduling the task.
        cancel();

        MainActivity.refreshScheduler.runTask(MainActivity.fastRefresh);
    }

    @Override
    public boolean cancel() {

        // respect the exchange's minimum delay between requests
        long timeDiff = System.currentTimeMillis() - MainActivity.lastRequestTime;
        long wait = ExchangeConfig.getRequestDelay(MainActivity.currentExchange);
        // Sleeps out the rest of the exchange's delay: with a delay of 1000 ms and a last request
        // 300 ms ago, it sleeps 700 ms.
        if (timeDiff < wait) {
            try {
                Thread.sleep(wait - timeDiff);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {

            MainActivity.exchange.getPollingTradeService().cancelOrder(orderId);

            cancellingToast.cancel();

            MainActivity.lastRequestTime = System.currentTimeMillis();

            MainActivity.handler.post(new ShowCancelSuccessRunnable(this));

            if (MainActivity.openOrders != null) {
                List<LimitOrder> openOrdersList = MainActivity.openOrders.getOpenOrders();
                if (openOrdersList != null) {
                    // Walks backwards so that remove(i) never shifts an entry not yet checked, and
                    // every order with this id is removed.
                    int i = openOrdersList.size() - 1;
                    LimitOrder order;
                    while (i >= 0) {
                        order = openOrdersList.get(i);
                        if (order.getId().equals(orderId)) {
                            openOrdersList.remove(i);
                        }

                        i--;
                    }

                    MainActivity.openOrders = new OpenOrders(openOrdersList);
                }
            }

            if (MainActivity.isFragmentReady(MainActivity.getOrdersFragment()))
                MainActivity.getOrdersFragment().removeOrder(orderId);

            if (MainActivity.orderBadgeCount > 0) {
                MainActivity.orderBadgeCount--;
            }

            activity.invalidateOptionsMenu();
        } catch (Exception e) {

            e.printStackTrace();
            // An exception with no message gets the generic cannot-cancel toast; any other goes to
            // reportError.
            if (e.getMessage() == null) {
                MainActivity.handler.post(new ShowCancelErrorRunnable(this));
            } else {
                MainActivity.reportError(e);
            }
        }

        activity.dismissProgress();

        return true;
    }


}
