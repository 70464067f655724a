package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CreateKeyClickListener implements DialogInterface.OnClickListener {
	final MainActivity a;
		
	CreateKeyClickListener(MainActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent queryPermIntent = new Intent(a, CreateKeyActivity.class);
		queryPermIntent.putExtra("exchange", a.currentExchange);
		a.startActivityForResult(queryPermIntent, 10001);
	}
}
