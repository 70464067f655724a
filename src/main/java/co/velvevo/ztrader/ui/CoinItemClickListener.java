/*
 * Opens a search for the tapped market coin: its symbol is uppercased and handed to an
 * InstrumentSearchTask.
 */
package co.velvevo.ztrader.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.task.InstrumentSearchTask;

class CoinItemClickListener implements AdapterView.OnItemClickListener {

    final MarketFragment fragment;

    CoinItemClickListener(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String symbol = fragment.adapter.getCoin(position).getSymbol().toUpperCase();
        // Runs on the thread-pool executor, so the search need not wait behind other AsyncTasks on
        // the default serial executor.
        new InstrumentSearchTask(fragment.getActivity(), symbol).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
