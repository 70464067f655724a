/*
 * Builds the help screen: it finds the list, loading and error views, attaches the FAQ tap and
 * email listeners, then starts a FaqLoadTask. The view fields are package-private and all are set
 * before the task starts, so the task and listeners can reach them through this activity.
 */
package co.velvevo.ztrader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ActionBarStyler;

import com.github.galraria.libproject.dto.FaqItem;

import java.util.List;

/**
 * Shows the FAQ from the app info (tap a question for its answer) and a button that mails
 * support.
 */
public class HelpActivity extends Activity {

    List<FaqItem> faqItems;
    View errorLayout;
    TextView errorText;
    ListView faqList;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarStyler.applyActionBarStyle(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_help);
        setTitle(R.string.help);

        errorLayout = findViewById(R.id.errorLayout);
        errorText = (TextView) findViewById(R.id.errorTextView);
        faqList = (ListView) findViewById(R.id.listView);
        loadingView = findViewById(R.id.progressBar1);

        faqList.setOnItemClickListener(new FaqItemClickListener(this));
        findViewById(R.id.emailButton).setOnClickListener(new EmailFeedbackClickListener(this));

        // Started last, once views and listeners exist; the empty array passes the task no
        // arguments.
        new FaqLoadTask(this).execute(new String[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
