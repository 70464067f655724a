/*
 * Long-pressing a portfolio row copies that item's balance to the clipboard as plain text, labeled
 * with the item's title, and confirms with a toast.
 */
package co.velvevo.ztrader.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.AccountInfoItem;

import java.math.BigDecimal;

class CopyBalanceListener implements AdapterView.OnItemLongClickListener {
    final PortfolioFragment fragment;

    CopyBalanceListener(PortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
    final int position, long id) {
        AccountInfoItem item = fragment.items.get(position);
        // A row without a balance copies nothing, but the long press is still reported as handled.
        if (item.getBalance() != null) {
            String title = item.getTitle();
            BigDecimal balance = item.getBalance();
            ClipboardManager clipboard = (ClipboardManager) fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // toPlainString avoids exponent notation, so a balance such as 1E-8 is copied as
            // 0.00000001.
            clipboard.setPrimaryClip(ClipData.newPlainText(title, balance.toPlainString()));
            Toast.makeText(fragment.activity, R.string.copied_balance_to_clipboard, Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
