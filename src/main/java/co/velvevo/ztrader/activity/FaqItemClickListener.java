/*
 * Shows the title and text of a tapped FAQ entry in a dialog with a single OK button.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.github.galraria.libproject.dto.FaqItem;

class FaqItemClickListener implements AdapterView.OnItemClickListener {

    final HelpActivity activity;

    FaqItemClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes faqItems directly, which holds because FaqLoadTask builds the list
        // titles in the same order.
        final FaqItem item = activity.faqItems.get(position);

        new AlertDialog.Builder(activity)

                .setTitle(item.getTitle())
                .setMessage(item.getText())
                .setNeutralButton(android.R.string.ok, null)
                .show();

    }

}
