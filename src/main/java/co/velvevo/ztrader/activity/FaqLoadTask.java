/*
 * Loads the help screen's FAQ in the background and then shows either the list of titles or an
 * error panel. onPreExecute hides both and shows the loading view. loadFaq checks connectivity,
 * fetches the app info and stores the FAQ on the activity. displayFaqResult hides the loading view
 * and fills the list in FAQ order, which FaqItemClickListener relies on.
 */
package co.velvevo.ztrader.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

import com.github.galraria.libproject.dto.AppInfo;
import com.github.galraria.libproject.dto.FaqItem;
import com.github.galraria.libproject.task.AppInfoTask;

import java.util.ArrayList;
import java.util.List;

class FaqLoadTask extends AsyncTask {

    final HelpActivity activity;
    private Exception error;

    FaqLoadTask(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadFaq((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        displayFaqResult((Boolean)object);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        activity.errorLayout.setVisibility(View.INVISIBLE);
        activity.faqList.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.VISIBLE);

    }

    protected Boolean loadFaq(String... ids) {

        // Without a connection no request is made, and the error message comes from the
        // no_connection string.
        if (!NetworkUtils.isConnected(activity)) {

            error = new Exception(activity.getString(R.string.no_connection));
            return false;

        }

        try {

            AppInfo appInfo = AppInfoTask.getAppInfo("co.velvevo.ztrader");
            activity.faqItems = appInfo.getFaq();

            // A null or empty FAQ counts as failure but records no error, so the error panel
            // appears with its text left unchanged.
            if (activity.faqItems == null || activity.faqItems.isEmpty())
                return false;

            return true;

        } catch (Exception e) {

            e.printStackTrace();
            error = e;
            return false;

        }

    }

    protected void displayFaqResult(Boolean result) {

        super.onPostExecute(result);

        activity.loadingView.setVisibility(View.INVISIBLE);

        if (result) {

            List<String> titles = new ArrayList<>();

            for (FaqItem item : activity.faqItems)
                titles.add(item.getTitle());

            ArrayAdapter adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles);

            activity.faqList.setAdapter(adapter);

            activity.faqList.setVisibility(View.VISIBLE);

        } else {

            activity.errorLayout.setVisibility(View.VISIBLE);

            // Only a recorded error replaces the text, prefixed by the error_colon label.
            if (error != null)
                activity.errorText.setText(activity.getString(R.string.error_colon) + error.getMessage());

        }

    }

}
