package co.velvevo.ztrader.adapter;

/**
 * Copies the strings CoinInfoTask built into the row. Unit fields stay null when currency is
 * outside 0 to 4. The symbol fills both the symbol and ticker views.
 */
class CoinTextUpdate implements Runnable {
	
	final CoinInfoTask task;
	
	CoinTextUpdate(CoinInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		
		task.views.priceUnitView.setText(task.priceUnit);
		task.views.priceView.setText(task.price);
		
		task.views.marketCapUnitView.setText(task.marketCapUnit);
		task.views.marketCapView.setText(task.marketCap);
		
		task.views.supplyView.setText(task.supply);
		
		task.views.volumeUnitView.setText(task.volumeUnit);
		task.views.volumeView.setText(task.volume);
		
		task.views.rankView.setText(task.coin.getRank() + ".");
		task.views.nameView.setText(task.coin.getName());
		task.views.symbolView.setText(task.coin.getSymbol());
		task.views.tickerView.setText(task.coin.getSymbol());
	}
}
