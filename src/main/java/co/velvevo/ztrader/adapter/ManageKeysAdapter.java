/*
 * Lists one row per configured exchange, in ExchangeConfig's sorted name order, each with a button
 * to add or delete that exchange's key. A row's position maps to a name, the name to an exchange
 * index, and the index to an entry in the shared UserData map. DeleteKeyConfirmListener mutates
 * and saves that map, then calls notifyDataSetChanged so the rows are rebuilt.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.view.FlatButton;

import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class ManageKeysAdapter extends BaseAdapter {
    Context context;
    Map<Integer, UserData> userDataByExchange;

    /**
     * Constructor.
     *
     * @param context  The context.
     * @param userData The user data, keyed by exchange.
     */
    public ManageKeysAdapter(Context context, Map<Integer, UserData> userData) {
        super();
        this.context = context;
        userDataByExchange = userData;
    }

    @Override
    public int getCount() {
        // The count comes from exchange names, not from the map, so exchanges with no UserData
        // entry still get a row.
        return ExchangeConfig.getSortedExchangeNames(context).size();
    }

    @Override
    public Object getItem(int position) {
        return getUserData(position);
    }

    /**
     * Returns null when the map has no entry for that exchange.
     */
    public UserData getUserData(int position) {
        return userDataByExchange.get(ExchangeConfig.findExchangeIndex(ExchangeConfig.getSortedExchangeNames(context).get(position)));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each bind attaches
        // fresh listeners for the current state.
        LayoutInflater inflater = LayoutInflater.from(this.context);
        final RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.item_manage_key, null);

        TextView nameText = (TextView) row.findViewById(R.id.textView1);
        FlatButton button = (FlatButton) row.findViewById(R.id.button);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nameText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            nameText.setAllCaps(true);
        }

        String name = ExchangeConfig.getSortedExchangeNames(context).get(position);
        int exchange = ExchangeConfig.findExchangeIndex(name);

        nameText.setText(name);
        UserData userData = userDataByExchange.get(exchange);

        // A missing entry and an entry without a key are both treated as having no key, which
        // gives the add button.
        if (userData != null && userData.hasKey()) {
            button.setText(this.context.getString(R.string.del));
            button.setButtonColor(this.context.getResources().getColor(R.color.cfg_color_btn_sell));
            button.setOnClickListener(new DeleteKeyClickListener(this, name, exchange));
        } else {
            button.setText(this.context.getString(R.string.add));
            button.setButtonColor(this.context.getResources().getColor(R.color.cfg_color_btn_buy));
            button.setOnClickListener(new AddKeyClickListener(this, exchange));
        }

        return row;
    }
}
