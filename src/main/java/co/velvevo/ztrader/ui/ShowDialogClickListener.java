/*
 * Button handler that hides the soft keyboard, then opens the market fragment's popup menu held in
 * its menu field.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.util.KeyboardUtils;

class ShowDialogClickListener implements View.OnClickListener {

    final MarketFragment fragment;

    ShowDialogClickListener(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getActivity());
        fragment.menu.show();
    }
}
