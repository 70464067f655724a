/*
 * Item selection listener whose two callbacks do nothing, so selecting or clearing an item has no
 * side effect.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;

final class EmptySelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
