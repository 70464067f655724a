/*
 * Scrolls the coin list to the first coin whose symbol or name begins with the typed text,
 * ignoring case; only afterTextChanged does any work.
 */
package co.velvevo.ztrader.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final MarketFragment fragment;

    SearchTextWatcher(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(fragment.coins == null){
            return;
        }

        for (int i = 0; i < fragment.coins.size(); i++) {
            String input = fragment.searchEdit.getText().toString();
            String fullName = fragment.coins.get(i).getName();
            String coinSymbol = fragment.coins.get(i).getSymbol();
            // Each field is cut to the input's length, giving a prefix compare: input "bi" cuts
            // "Bitcoin" to "Bi", a match. Input longer than the field keeps the whole field, which
            // then matches only if equal.
            String partialName = input.length() < fullName.length() ? fullName.substring(0, input.length()) : fullName;
            String partialSymbol = input.length() < coinSymbol.length() ? coinSymbol.substring(0, input.length()) : coinSymbol;

            // Empty input cuts both to empty strings, so the first coin matches and the list jumps
            // to the top.
            if(input.equalsIgnoreCase(partialSymbol)){
                fragment.listView.setSelection(i);
                break;
            }else if (input.equalsIgnoreCase(partialName)){
                fragment.listView.setSelection(i);
                break;
            }
        }
    }
}
