/*
 * Refreshes the currency pairs of one exchange row in UpdatePairsActivity as an AsyncTask.
 * onPreExecute runs on the UI thread and swaps the row's update button for a progress bar.
 * doInBackground fetches the pairs off the main thread. onPostExecute shows either the done image
 * or the button again with an error toast. The task and the activity share state through index,
 * which selects the same row in the activity's parallel lists exchangeNames, updateButtons,
 * progressBars and imageViews.
 */
package co.velvevo.ztrader.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

public class PairUpdateTask extends AsyncTask<String, Void, Boolean> {
    final UpdatePairsActivity activity;
    private Exception error;
    private int exchangeId;
    private int index;
    /**
     * False suppresses the success and Cryptsy toasts; failures are toasted either way.
     */
    private boolean showToast;

    public PairUpdateTask(UpdatePairsActivity activity, int position, boolean showToast) {
        this.activity = activity;
        this.index = position;
        // The exchange is resolved from the row label's text, so the label must match a name
        // ExchangeConfig knows.
        this.exchangeId = ExchangeConfig.findExchangeIndex(
                activity.exchangeNames.get(position).getText().toString());
        this.showToast = showToast;
    }

    protected Boolean updatePair(String... pairName) {
        long then = System.currentTimeMillis();

        try {
            CurrencyPairStore.fetchExchangePairs(activity, exchangeId);

            // Pads the work to at least 500 ms so the progress bar stays visible. For example, a
            // 120 ms fetch sleeps 380 ms more.
            if (System.currentTimeMillis() - then < 500) {
                Thread.sleep(500 - (System.currentTimeMillis() - then));
            }

            return true;
        } catch (Exception e) {
            error = e;
            e.printStackTrace();
            return false;
        }
    }

    protected void showResult(Boolean result) {
        super.onPostExecute(result);

        // The progress bar is hidden on both outcomes. Success leaves the update button invisible
        // but still taking space, and shows the image.
        activity.progressBars.get(index).setVisibility(View.GONE);

        if (result) {
            activity.updateButtons.get(index).setVisibility(View.INVISIBLE);
            activity.imageViews.get(index).setVisibility(View.VISIBLE);

            if (showToast) {
                Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.updateButtons.get(index).setVisibility(View.VISIBLE);
            activity.imageViews.get(index).setVisibility(View.INVISIBLE);

            Toast.makeText(activity, activity.getString(R.string.error_colon) + " "
                    + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (exchangeId == ExchangeConfig.exchIndexCryptsy && showToast) {
            Toast.makeText(activity.getApplicationContext(), R.string.cryptsy_takes_a_while,
                    Toast.LENGTH_SHORT).show();
        }

        activity.updateButtons.get(index).setVisibility(View.INVISIBLE);
        activity.progressBars.get(index).setVisibility(View.VISIBLE);
        activity.imageViews.get(index).setVisibility(View.INVISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... pairName) {
        return updatePair(pairName);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }
}
