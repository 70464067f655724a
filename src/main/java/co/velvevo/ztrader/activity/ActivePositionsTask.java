/*
 * Fetches the open margin positions on a Timer thread and hands the result to
 * MainActivity.handler. An empty reply posts a short notice; anything else posts a dialog listing
 * the positions. The progress toast passed in is cancelled on both success and failure, and any
 * error is passed to MainActivity.reportError.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import org.knowm.xchange.bitfinex.v1.dto.trade.BitfinexActivePositionsResponse;
import org.knowm.xchange.bitfinex.v1.service.polling.BitfinexTradeServiceRaw;

class ActivePositionsTask extends TimerTask {
    final Toast toast;
    final MainActivity activity;
    final BitfinexTradeServiceRaw service;

    ActivePositionsTask(MainActivity activity, BitfinexTradeServiceRaw service, Toast toast) {
        this.activity = activity;
        this.service = service;
        this.toast = toast;
    }

    @Override
    public void run() {
        // The time is stamped before the request, so it is recorded even when the call throws.
        MainActivity.lastRequestTime = System.currentTimeMillis();
        try {
            final BitfinexActivePositionsResponse[] responses = service.getBitfinexActivePositions();
            final List<BitfinexActivePositionsResponse> positionsList = Arrays.asList(responses);
            toast.cancel();
            // UI work is posted rather than done here because run executes on the timer's thread.
            if (positionsList.size() == 0) {
                MainActivity.handler.post(new NoPositionsToastRunnable(this));
            } else {
                MainActivity.handler.post(new PositionsDialogRunnable(this, positionsList));
            }
        } catch (Exception e) {
            toast.cancel();
            MainActivity.reportError(e);
            e.printStackTrace();
        }
    }
}
