/*
 * Adds the tapped currency pair from the pairs dialog to the user's instruments for the loading
 * task's exchange, then saves the list and refreshes the activity's pair views.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.CurrencyPairChoiceAdapter;
import co.velvevo.ztrader.pair.CheckablePair;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.util.AppData;

class PairClickListener implements AdapterView.OnItemClickListener {
        final PairsLoadTask owner;

        final CurrencyPairChoiceAdapter pairList;


        PairClickListener(PairsLoadTask owner, CurrencyPairChoiceAdapter pairList) {
            this.owner = owner;
            this.pairList = pairList;

        }

        public void onItemClick(AdapterView<?> parent, View arg1, int position,
                long id) {
            // position is looked up in pairList, which is built from the same sorted list as the
            // displayed names, so it names the row that was tapped.
            Instrument instrument = new Instrument(
                    owner.exchangeId, pairList.getPair(position));
            // Duplicates are found with contains, which relies on Instrument.equals; a repeat only
            // shows a toast.
            if (!owner.activity.instruments.contains(instrument)) {
                owner.activity.instruments.add(instrument);
                owner.activity.checkablePairs.add(new CheckablePair(instrument));
                Toast.makeText(owner.activity, R.string.added,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.activity,
                        R.string.you_already_have_this_pair,
                        Toast.LENGTH_SHORT).show();
            }

            // Saving and refreshing run on both branches, even when nothing was added.
            AppData.savePairs(owner.activity, owner.activity.instruments);
            owner.activity.refreshPairs();
            owner.activity.adapter.notifyDataSetChanged();
        }
    }
