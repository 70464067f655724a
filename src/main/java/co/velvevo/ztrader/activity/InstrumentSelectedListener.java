/*
 * Reacts to picks in the instrument spinner. A null instrument at the chosen position opens
 * ManagePairsActivity; an instrument on the current exchange switches only the pair; one on
 * another exchange switches both exchange and pair. MainActivity.ignoreSelection suppresses one
 * callback and is reset here, so the selection raised while it is set causes no switch.
 */
package co.velvevo.ztrader.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.keep.Instrument;

class InstrumentSelectedListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    InstrumentSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (!MainActivity.ignoreSelection) {
            final Instrument instrument = MainActivity.instrumentAdapter.getInstrument(pos);
            final Instrument currentInstrument = new Instrument(MainActivity.currentExchange, MainActivity.currencyPair);
            if (instrument == null) {
                Intent intent = new Intent(activity, ManagePairsActivity.class);
                activity.startActivity(intent);
            } else if (instrument.getExchange() == MainActivity.currentExchange) {
                MainActivity.selectPair(instrument.getCurrencyPair());
            } else if (!instrument.equals(currentInstrument)) {
                MainActivity.selectExchange(instrument.getExchange(), instrument.getCurrencyPair());
            }
        } else {
            MainActivity.ignoreSelection = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
