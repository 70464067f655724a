/*
 * Feeds a list with one row per AccountInfoItem, inflating a new row view on every getView call.
 * Balance items get a layout with symbol, long name, amount and approximate BTC and USD values.
 * Other items get a two-text layout with title and value. The long name comes, in order of
 * preference, from the item's currency, then a fixed code table, then Market.coinMap. The list is
 * held by reference, and getCount and getView read it directly.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.items.AccountInfoItem;
import co.velvevo.ztrader.market.Market;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class AccountAdapter extends BaseAdapter {
	
	List<AccountInfoItem> accounts;
	MainActivity activity;
	/**
	 * Keys are upper-case codes, because getView looks up the upper-cased title.
	 */
	Map<String,String> currencyNames;
	
	@SuppressWarnings("deprecation")
	public AccountAdapter(MainActivity activity, List<AccountInfoItem> accounts) {
		this.activity = activity;
		this.accounts = accounts;
		
        // Filled once per adapter. It is consulted only when the item's own currency gives no
        // usable name.
        currencyNames = new HashMap<String,String>();
        currencyNames.put("USD", "US DOLLAR");
        currencyNames.put("CAD", "CANADIAN DOLLAR");
        currencyNames.put("CNY", "YUAN");
        currencyNames.put("JPY", "YEN");
        currencyNames.put("RUR", "RUBLE");
        currencyNames.put("GBP", "POUND");
        currencyNames.put("CNH", "RENMINBI");
        currencyNames.put("EUR", "EURO");
        currencyNames.put("NOK", "KRONE");
        
        currencyNames.put("XVN", "VEN");
        
        currencyNames.put("POINTS", "CRYPTSY POINTS");
        currencyNames.put("BTR", "BTER POINTS");
        currencyNames.put("GHS", "GHASH");
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public Object getItem(int position) {
		return getAccount(position);
	}
	
	@SuppressLint("SimpleDateFormat")
	public AccountInfoItem getAccount(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes if the list is reordered.
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		// convertView is not reused. Each call inflates a fresh layout.
		RelativeLayout v;
		AccountInfoItem item;

		item = accounts.get(position);
		
		// The upper-cased title drives both the symbol text and every name lookup below. A null
		// title throws here.
		String code = item.getTitle().toUpperCase(); // TODO do elsewhere
		
		if(item.isBalance()) {
			// account balance, can use special layout
			v = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.item_account_info_balance, null);
			
			TextView symbolView = (TextView)v.findViewById(R.id.symbolTextView);
			TextView nameView   = (TextView)v.findViewById(R.id.nameTextView);
			TextView valueView  = (TextView)v.findViewById(R.id.valueTextView);
			TextView btcView    = (TextView)v.findViewById(R.id.btcTextView);
			TextView usdView    = (TextView)v.findViewById(R.id.usdTextView);
			
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        	nameView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
	        }
	        
	        // Only the code "POINTS" is shown in mixed case. Every other code is shown upper case.
	        if(code.equalsIgnoreCase("POINTS")) {
				symbolView.setText("Points");				
			} else {
				symbolView.setText(code);
			}
	        
	        // A currency wins only when it is non-empty and differs from code. For example, title
	        // "btc" with currency "Bitcoin" shows "Bitcoin". Currency "BTC" equals the code and
	        // falls through to the table and coinMap.
	        if(item.getCurrency() != null && !item.getCurrency().equals("") && !item.getCurrency().equals(code)) {
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(item.getCurrency());
			} else if(currencyNames.containsKey(code)) {
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(currencyNames.get(code));
			} else if(Market.coinMap != null && Market.coinMap.containsKey(code)) {
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(Market.coinMap.get(code).getName());
			} else {
				nameView.setVisibility(View.GONE);
			}
	        
	        valueView.setText(item.getBalance().toPlainString());
	        
	        // Null or zero counts as unknown and shows "?". Otherwise the value is rounded half up
	        // to 3 decimals and prefixed with ~ and a currency sign, so 0.12345 shows 0.123.
	        if(item.getBtcValue() == null || item.getBtcValue().signum() == 0) {
				btcView.setText("?");
			} else {
				btcView.setText("~\u0E3F" + item.getBtcValue().setScale(3, RoundingMode.HALF_UP).toPlainString());
			}
	        
	        if(item.getUsdValue() == null || item.getUsdValue().signum() == 0) {
				usdView.setText("?");
			} else {
				// USD follows the same rule, e.g. 2.0005 becomes "~$2.001".
				usdView.setText("~$" + item.getUsdValue().setScale(3, RoundingMode.HALF_UP).toPlainString());
			}
			
		} else {
			// not a balance, use plain layout
			v = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.item_account_info_no_balance, null);
			
			// The plain layout shows the raw title, not the upper-cased code.
			TextView titleView = (TextView)v.findViewById(R.id.textView1);
			TextView valueView = (TextView)v.findViewById(R.id.textView2);
			titleView.setText(item.getTitle());
			valueView.setText(item.getValue());
		}
		return v;
	}

}
