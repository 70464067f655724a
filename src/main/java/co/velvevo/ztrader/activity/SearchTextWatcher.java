/*
 * Moves the pair list to the first pair whose name starts with the search text, ignoring case,
 * each time the text changes.
 */
package co.velvevo.ztrader.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

class SearchTextWatcher implements TextWatcher {
        final PairsLoadTask owner;
        final EditText searchBar;
        final ListView listView;
        SearchTextWatcher(PairsLoadTask owner, EditText searchBar, ListView listView){
            this.owner = owner;
            this.searchBar = searchBar;
            this.listView = listView;

        }

        @SuppressLint("DefaultLocale")
        public void afterTextChanged(Editable s) {
            // Scroll to the first pair that starts with the search text
            for (int i = 0; i < owner.currencyPairs.size(); i++) {
                String search = searchBar.getText().toString();
                String pair = owner.currencyPairs.get(i).toString();
                if (search.length() < pair.length()) {
                    pair = pair.substring(0, search.length());
                }
                if (search.equalsIgnoreCase(pair)) {
                    // Indexes into currencyPairs equal list rows, because the list shows names in
                    // the same sorted order.
                    listView.setSelection(i);
                    break;
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }

        public void onTextChanged(CharSequence s, int arg1, int arg2,
                int arg3) {
        }
    }
