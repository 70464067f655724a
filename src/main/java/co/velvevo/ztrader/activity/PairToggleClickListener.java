/*
 * Toggles the tapped pair in ManagePairsActivity.pairs and shows the delete menu item while at
 * least one pair is selected. It then refreshes the selection and redraws the list.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.pair.CheckablePair;

class PairToggleClickListener implements AdapterView.OnItemClickListener {
    final ManagePairsActivity activity;

    PairToggleClickListener(final ManagePairsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // first get the clicked item
        CheckablePair pair = activity.pairs.get(position);

        // toggle its selection
        pair.setSelected(!pair.isSelected());

        // show the delete item while any pair is selected
        boolean showTrash = false;
        // The scan goes through every pair even after finding a selected one; one selected pair is
        // enough to show the item.
        for (Object o : activity.pairs) {
            CheckablePair cp = (CheckablePair) o;
            if (cp.isSelected())
                showTrash = true;
        }

        if (showTrash) {
            activity.deleteItem.setVisible(true);
        } else {
            activity.deleteItem.setVisible(false);
        }

        activity.refreshSelection();

        activity.adapter.notifyDataSetChanged();
    }
}
